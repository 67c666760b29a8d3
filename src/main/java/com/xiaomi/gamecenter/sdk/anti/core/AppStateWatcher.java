/*
 * Bridges lifecycle callbacks to the state listener. Foreground and background events set or clear
 * the current package on the shared watcherImp and post a log task to its handler, which forwards
 * the change. Idle events go straight to the SDK lifecycle manager, and activity start and stop do
 * nothing.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.jar.watcher.AppStateChangeListener;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AppStateWatcher implements AppStateChangeListener {
    final SDKAppStateChangeWatcherImp watcherImp;
    public static ChangeQuickRedirect changeQuickRedirect;

    AppStateWatcher(SDKAppStateChangeWatcherImp watcherImp) {
        this.watcherImp = watcherImp;
    }

    @Override
    public void onAppForeground(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 405, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must be set before posting, because ForegroundLogTask reads currentPackage when it runs,
        // not when it is posted.
        watcherImp.currentPackage = packageName;
        watcherImp.handler.post(new ForegroundLogTask(this));
    }

    @Override
    public void onAppBackground(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 406, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        watcherImp.currentPackage = null;
        // The package is captured in the task because currentPackage is cleared on the line above.
        watcherImp.handler.post(new BackgroundLogTask(this, packageName));
    }

    @Override
    public void onAppIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 407, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SDKActivityLifeCycleManager.getInstance().onAppIdle();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

}
