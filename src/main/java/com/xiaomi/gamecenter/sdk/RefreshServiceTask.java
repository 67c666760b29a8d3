/*
 * Runnable that closes the SDK service connection while holding MiCommplatform.serviceLock, with a
 * log line before and after the close.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class RefreshServiceTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiCommplatform platform;

    RefreshServiceTask(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Holding serviceLock keeps the close from interleaving with any other block synchronized
        // on that same lock; the platform field is not used here.
        synchronized (MiCommplatform.serviceLock) {
            Logger.log(MiCommplatform.TAG, "start postRefreshService");
            SDKConnection.getInstance().closeConnection();
            Logger.log(MiCommplatform.TAG, "end postRefreshService");
        }
    }
}
