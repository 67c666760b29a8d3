/*
 * Process-wide singleton that reacts to SDKConnection events with dialogs and service settings.
 * connected passes the bound service to applyAntiSettings, and onTimeout shows or re-shows a
 * cached timeout dialog. onTimeoutCanceled hides that dialog, and onConnectFailed builds a new
 * login-failure dialog. Dialogs attach to whatever MiAntiSDK.getActivity returns and are skipped
 * when it is null. setContext must run before connected, because applyAntiSettings reads the
 * package name and service version through appContext.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

/**
 * LoginDialogManager
 */
public class LoginDialogManager implements SDKConnection.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The last timeout dialog built, together with its owner Activity; it is reused while that
     * Activity is still the current one.
     */
    private AlertDialog timeoutDialog;
    private static final LoginDialogManager instance = new LoginDialogManager();
    /**
     * Null until setContext is called.
     */
    private Context appContext;

    private LoginDialogManager() {
    }

    public static LoginDialogManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 286, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // The application context is kept, not the one passed in, so this long-lived singleton
        // does not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 292, new Class[0], void.class).isSupported) {
            return;
        }
        // setTouch(false) runs before any check, so it happens even when no Activity is available
        // and no dialog is shown.
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog dialog = this.timeoutDialog;
        // The timeout dialog is built once per Activity and cached. Later calls on the same Activity
        // only re-show it if it was dismissed, so repeated timeouts never stack dialogs.
        if (dialog == null || dialog.getOwnerActivity() != MiAntiSDK.getActivity()) {
            Logger.printMessage("show time out alert dialog");
            // Returning here leaves timeoutDialog unchanged, so a dialog built for an earlier
            // Activity stays cached until an Activity is available again.
            if(MiAntiSDK.getActivity() == null) {
                return;
            }
            Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,"mio_dialog_login_time_out"), null);
            Button closeButton = view.findViewById(ResourceUtils.getViewId(activity, "btn_close"));
            Button leftButton = view.findViewById(ResourceUtils.getViewId(activity, "btn_left"));
            Button rightButton = view.findViewById(ResourceUtils.getViewId(activity, "btn_right"));
            AlertDialog alertDialog = alert.create();
            // The owner Activity is recorded so the next call can tell whether the cached dialog
            // still belongs to the current Activity.
            alertDialog.setOwnerActivity(activity);
            this.timeoutDialog = alertDialog;
            // show() comes before setContentView because the dialog's window content is only
            // created during show. Setting the view afterwards replaces the default AlertDialog
            // layout with the inflated one.
            alertDialog.show();
            alertDialog.getWindow().setContentView(view);
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            // The back key and outside touches cannot close the dialog, so only its buttons or
            // dismissTimeoutDialog end it.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            closeButton.setOnClickListener(new DialogCloseClickListener(this, alertDialog));
            leftButton.setOnClickListener(new DialogDismissClickListener(this, alertDialog));
            rightButton.setOnClickListener(new OpenHelpPageClickListener(this, activity));
        } else {
            if(!dialog.isShowing()) {
                this.timeoutDialog.show();
            }
        }
    }

    /**
     * Tells the service whether anti features apply to this app, and the choice depends on the
     * service version. For example, at 7000600 the version is above 6010100, so disableAnti gets
     * !antiEnabled. Because the version is also at least 7000500, disableHeartBeatReport gets the
     * same flag, and local heartbeat reporting is switched off when anti is disabled. At 6000000
     * with anti enabled, disableAnti(pkg, false) is sent. With anti disabled, only local reporting
     * is turned off and the service is not called.
     */
    public void applyAntiSettings(IGameCenterSDK sdk) {
        if (PatchProxy.proxy(new Object[]{sdk}, this, changeQuickRedirect, false, 291, new Class[]{IGameCenterSDK.class},
                void.class).isSupported) {
            return;
        }
        if (sdk != null) {
            try {
                Logger.printMessage("disable service anti " + MiAntiConstants.antiEnabled);
                // A value of zero or less means the version is not known yet, so it is looked up
                // once and cached in MiAppInfo.
                if (MiAppInfo.sServiceVerCode <= 0) {
                    MiAppInfo.sServiceVerCode = ServiceVersionUtil.getServiceVersionCode(appContext);
                }
                String appPackageName = appContext.getPackageName();
                if (MiAppInfo.sServiceVerCode > 6010100L) {
                    sdk.disableAnti(appPackageName, !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500L) {
                        if (!MiAntiConstants.antiEnabled) {
                            HeartBeatTimeReporter.reportEnabled = false;
                        }
                        sdk.disableHeartBeatReport(appPackageName, !MiAntiConstants.antiEnabled);
                    }
                } else {
                    if (MiAntiConstants.antiEnabled) {
                        sdk.disableAnti(appPackageName, false);
                        if (MiAppInfo.sServiceVerCode >= 7000500) {
                            sdk.disableHeartBeatReport(appPackageName, false);
                        }
                    } else {
                        HeartBeatTimeReporter.reportEnabled = false;
                    }
                }
            } catch (RemoteException e) {
                Logger.printMessage("disable anti error");
            }
        }
    }

    /**
     * Does nothing when no dialog was built or it is already hidden. The instance stays cached for
     * showTimeoutDialog to re-show.
     */
    public void dismissTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 293, new Class[0], void.class).isSupported) {
            return;
        }
        if(timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
    }

    /**
     * Unlike the timeout dialog, a new failure dialog is built on each call and never cached, so
     * repeated failures each open their own dialog.
     */
    public void showLoginFailureDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], void.class).isSupported) {
            return;
        }
        if(MiAntiSDK.getActivity() == null) {
            return;
        }
        Activity activity = MiAntiSDK.getActivity();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,"mio_dialog_login_failure"), null);
        Button leftButton = view.findViewById(ResourceUtils.getViewId(activity, "btn_left"));
        Button rightButton = view.findViewById(ResourceUtils.getViewId(activity, "btn_right"));
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        // As with the timeout dialog, the back key and outside touches are disabled, so only the
        // buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        leftButton.setOnClickListener(new LoginFailureLeftClickListener(this, activity, alertDialog));
        rightButton.setOnClickListener(new OpenHelpPageClickListener(this, activity));
    }

    @Override
    public void connected(IGameCenterSDK sdk) {
        if (PatchProxy.proxy(new Object[]{sdk}, this, changeQuickRedirect, false, 287, new Class[]{IGameCenterSDK.class},
                void.class).isSupported) {
            return;
        }
        applyAntiSettings(sdk);
    }

    @Override
    public void onConnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], void.class).isSupported) {
            return;
        }
        showLoginFailureDialog();
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 288, new Class[0], void.class).isSupported) {
            return;
        }
        showTimeoutDialog();
    }

    @Override
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 289, new Class[0], void.class).isSupported) {
            return;
        }
        dismissTimeoutDialog();
    }

}
