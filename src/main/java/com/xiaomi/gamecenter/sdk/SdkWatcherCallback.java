/*
 * Listener for app state changes that fans activity resume, pause and app exit out to the float
 * window, message, login dialog and connection helpers. On resume it also records the activity as
 * the foreground one and may push ForceInterceptActivity over it; on pause it stops pending
 * timeouts; on exit it releases the float and message managers. Page-level resume and pause events
 * are ignored.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.AppStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

public class SdkWatcherCallback implements AppStateChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiCommplatform platform;

    SdkWatcherCallback(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 194, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getInstance().onActivityResumed(activity);
        MiMsgManager.getInstance().onActivityResumed(activity);
        // A WeakReference lets the activity be garbage collected after it is gone, even though
        // this static still points at it.
        MiCommplatform.foregroundActivity = new WeakReference<>(activity);
        // A pending forced crash notice blocks every screen except the intercept screen itself.
        if (!activity.getLocalClassName().equals(ForceInterceptActivity.class.getName()) && MiCommplatform.crashNotice != null && MiCommplatform.crashNotice.getType() == 1) {
            // The notice is read from the static field on every resume, so each newly resumed
            // screen repeats this check while the notice stays set.
            MiCommplatform.startNoticeActivity(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 195, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on every pause, whichever activity is pausing, so the timeout dialog and the
        // connection timeout never outlive a paused screen.
        LoginDialogManager.getInstance().dismissTimeoutDialog();
        SDKConnection.getInstance().cancelTimeout();
        MiFloatManager.getInstance().onActivityPaused();
    }

    @Override
    public void onAppExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 196, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ServiceClientImpl.getForeGroundActivity reads MiAntiSDK.getActivity, so this also
        // changes what that method returns after exit.
        MiAntiSDK.setActivity(null);
        SDKMessageManager.getInstance().release();
        MiFloatManager.getInstance().release();
        FloatMenuManager.getInstance().release();
    }

    /**
     * Both page callbacks are empty; only activity-level events are handled.
     */
    @Override
    public void onPageResumed(String action) {
    }

    @Override
    public void onPagePaused(String action) {
    }
}
