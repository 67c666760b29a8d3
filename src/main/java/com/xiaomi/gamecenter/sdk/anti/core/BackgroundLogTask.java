/*
 * Posted by AppStateWatcher on a background event, this task logs the package and tells the state
 * listener that it left the foreground with no package entering.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class BackgroundLogTask implements Runnable {
    final AppStateWatcher watcher;
    final String packageName;
    public static ChangeQuickRedirect changeQuickRedirect;

    BackgroundLogTask(AppStateWatcher watcher, String packageName) {
        this.watcher = watcher;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 409, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.log("MiAntiSDK", packageName + " go background");
        // A null current package makes AntiStateReporter run only its leaving branch.
        watcher.watcherImp.getStateListener().onStateChanged(packageName, null);
    }
}
