/*
 * Holds the SDK's process-wide state in statics, filled once by init from the application's
 * manifest meta-data. Network and service work runs on the shared background executor. Results
 * that need the screen, such as error toasts and crash notices, are posted to the main thread
 * through mainHandler as small task objects. init must run first: getInstance returns null before
 * it, and miLogin, onUserAgreed and requestInitResult read the appInfo and sApplication it sets.
 * Every method with a body first asks PatchProxy whether a patch takes the call over, and returns
 * at once when one does.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import com.dalvilix.utils.AppUtils;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.milink.MiLinkClient;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The platform SDK's entry: its start, login, order reports and the tasks behind them.
 */
public class MiCommplatform {
    /**
     * Consulted by every PatchProxy.proxy call in this class, static and instance alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MiCommplatform";
    /**
     * The SDK's own success code, which WD.login maps to its 301.
     */
    public static final int LOGIN_SUCCESS = 0;
    /**
     * The game service refused the login: the account error toast is shown.
     */
    public static final int LOGIN_FAILED = -1;
    /**
     * The game service could not be reached.
     */
    public static final int LOGIN_NO_SERVICE = -2;
    public static final String EXTRA_NOTICE = "notice";

    public static Application sApplication;
    public static MiAppInfo appInfo;
    public static final Object serviceLock = new Object();
    /**
     * The last crash notice from an init answer, kept after it has been posted for showing.
     */
    public static SdkInitResult.CrashNotice crashNotice;
    public static WeakReference<Activity> foregroundActivity;
    /**
     * Set by onUserAgreed. requestInitResult posts a crash notice together with this activity.
     */
    public static Activity sLoginActivity;
    private static MiCommplatform sInstance;
    /**
     * Bound to the main looper when the class loads, so tasks posted from background threads run
     * on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean touch = true;

    /**
     * The SDK's start, once per process: the app id and key from the manifest meta-data MI_APP_ID
     * and MI_APP_KEY, whether anti-addiction is on from MI_ANTI_ENABLED, the game-service
     * connection, and the SDK's watchers.
     */
    public static void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 100, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept before anything else, because getApplicationContext and the tasks read
        // sApplication.
        sApplication = application;
        // Either value is null when its meta-data key is missing, and MiAppInfo receives it as it
        // is.
        appInfo = new MiAppInfo(AppUtils.getApplicationMetaData(application, "MI_APP_ID"), AppUtils.getApplicationMetaData(application, "MI_APP_KEY"));
        // Only the exact text "false" turns anti-addiction off. A missing key (null) or any other
        // value, such as "FALSE" or "0", leaves it on.
        MiAntiConstants.antiEnabled = !"false".equals(AppUtils.getApplicationMetaData(application, "MI_ANTI_ENABLED"));
        // Created before the wiring below, which hands this instance to each watcher.
        sInstance = new MiCommplatform();
        // The service connection gets the application, the app info, this process's id and
        // LoginDialogManager's instance.
        SDKConnection.getInstance().init(application, appInfo, Process.myPid(), LoginDialogManager.getInstance());
        LoginDialogManager.getInstance().setContext(application);
        // From here on, app state changes reach the SDK through SdkWatcherCallback. ServiceClient
        // and the visitor timeout are wired to this instance too, so
        // ServiceClient.getCurrentActivity no longer returns null for want of a client.
        SDKActivityLifeCycleManager.getInstance().addAppStateChangeListener(new SdkWatcherCallback(sInstance));
        ServiceClient.setClient(new ServiceClientImpl(sInstance));
        AppAntiStateChangeListener.setVisitorTimeoutHandler(new VisitorTimeLeftChecker(sInstance));
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    /**
     * Returns the application passed to init, or null before init has run.
     */
    public static Context getApplicationContext() {
        return sApplication;
    }

    /**
     * Whether SDK screens take touches. Showing the login timeout dialog turns it off, and nothing
     * turns it back on.
     */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public boolean isTouch() {
        return touch;
    }

    /**
     * The player agreed to the game's terms: the SDK's deferred start runs in the background.
     */
    public void onUserAgreed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 101, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept for requestInitResult, which posts a crash notice with it.
        sLoginActivity = activity;
        // The lifecycle watcher registers in the background and may miss this activity's resume.
        MiAntiSDK.setActivity(activity);
        // AsyncInitTask gets the application and app info that init captured, so init must already
        // have run.
        AppExecutors.getInstance().backgroundExecutor().execute(new AsyncInitTask(this, sApplication, appInfo));
    }

    /**
     * Logs in through the game service. The account is stored and the connection refreshed; a
     * refusal shows the account error on activity.
     */
    public void miLogin(final Activity activity, final OnLoginProcessListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 102, new Class[]{Activity.class, OnLoginProcessListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The whole login runs off the caller's thread, and the listener is called from this
        // background thread.
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 107, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A null service means the game service could not be had. It is reported as -2
                // with no account.
                IGameCenterSDK sdk = SDKConnection.getSdkOrConnect(false);
                if (sdk == null) {
                    listener.finishLoginProcess(LOGIN_NO_SERVICE, null);
                    return;
                }
                MiAccountInfo account = null;
                try {
                    // A RemoteException is logged and leaves account null, so it is handled like a
                    // refusal.
                    account = sdk.login(appInfo);
                } catch (RemoteException e) {
                    Logger.log(TAG, Logger.getStackTraceString(e));
                }
                if (account == null) {
                    // The toast is only posted, and the listener hears -1 at once, without waiting
                    // for it to show.
                    mainHandler.post(new ShowAccountErrorTask(new ActivityHolder(activity)));
                    listener.finishLoginProcess(LOGIN_FAILED, null);
                    return;
                }
                // Runs on this thread, so its work is done before the listener hears of success.
                // The refresh below is only queued and may finish later.
                new AccountInfoTask(new ContextHolder(sApplication), account).run();
                AppExecutors.getInstance().backgroundExecutor().execute(new RefreshServiceTask(MiCommplatform.this));
                listener.finishLoginProcess(LOGIN_SUCCESS, account);
            }
        });
    }

    /**
     * Reports a paid order to the SDK's server, in the background.
     */
    public void reportOrder(MiReportOrder order) {
        if (PatchProxy.proxy(new Object[]{order}, this, changeQuickRedirect, false, 103, new Class[]{MiReportOrder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns at once. ReportOrderTask sends the order from the background executor, and the
        // caller gets no result.
        AppExecutors.getInstance().backgroundExecutor().execute(new ReportOrderTask(this, order));
    }

    /**
     * Asks the SDK's server for the app's init result: a refused app id shows its toast, a crash
     * notice is kept and shown.
     */
    static void requestInitResult(MiCommplatform platform) {
        // Waits for MiLinkClient.send's answer, so it must be called off the main thread.
        if (PatchProxy.proxy(new Object[]{platform}, null, changeQuickRedirect, true, 104, new Class[]{MiCommplatform.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject body = new JSONObject();
        // A JSONException here ends the request silently, before anything is sent.
        try {
            body.put("appId", appInfo.getAppId());
            body.put("packageName", sApplication.getPackageName());
        } catch (JSONException e) {
            return;
        }
        JSONObject answer = MiLinkClient.send(sApplication, "init", body);
        // A null answer ends the request with nothing shown or kept.
        if (answer == null) {
            return;
        }
        SdkInitResult result = new SdkInitResult(answer);
        // An invalid app id stops here, so a crash notice in the same answer is neither kept nor
        // shown.
        if (!result.isAppIdValid()) {
            mainHandler.post(new ShowAppIdErrorTask(new ContextHolder(sApplication)));
            return;
        }
        if (result.getCrashNotice() != null) {
            crashNotice = result.getCrashNotice();
            // sLoginActivity is read now, on this thread, and is null if onUserAgreed never ran.
            mainHandler.post(new CrashNoticeTask(sLoginActivity, crashNotice));
        }
    }

    /**
     * Shows the crash notice on activity; a notice of type 1 takes the whole screen instead.
     */
    static void showCrashNotice(Activity activity, SdkInitResult.CrashNotice notice) {
        if (PatchProxy.proxy(new Object[]{activity, notice}, null, changeQuickRedirect, true, 105, new Class[]{Activity.class, SdkInitResult.CrashNotice.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is shown without an activity, or on one that is finishing, so no dialog or
        // activity starts on a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Type 1 opens ForceInterceptActivity with the text instead of a dialog. Any other type
        // gets a dialog whose OK button only closes it.
        if (notice.getType() == 1) {
            startNoticeActivity(activity, ForceInterceptActivity.class, notice);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(notice.getText()).setPositiveButton(android.R.string.ok, null).show();
    }

    static void startNoticeActivity(Activity activity, Class<?> cls, SdkInitResult.CrashNotice notice) {
        if (PatchProxy.proxy(new Object[]{activity, cls, notice}, null, changeQuickRedirect, true, 106, new Class[]{Activity.class, Class.class, SdkInitResult.CrashNotice.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        // The text travels under EXTRA_NOTICE for the started activity to read.
        intent.putExtra(EXTRA_NOTICE, notice.getText());
        // Started from an activity context, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
