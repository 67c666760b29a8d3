/*
 * Posted by AppStateWatcher on a foreground event, this task logs and forwards, as the entering
 * package, whatever package is current when it runs.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ForegroundLogTask implements Runnable {
    final AppStateWatcher watcher;
    public static ChangeQuickRedirect changeQuickRedirect;

    ForegroundLogTask(AppStateWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.log("MiAntiSDK", watcher.watcherImp.currentPackage + " go foreground");
        // If currentPackage was cleared before this ran, both arguments are null and neither
        // branch of AntiStateReporter runs.
        watcher.watcherImp.getStateListener().onStateChanged(null, watcher.watcherImp.currentPackage);
    }
}
