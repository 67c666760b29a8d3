package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * ServiceConnectTask
 */
public class ServiceConnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GameServiceConnection owner;
    final IGameCenterSDK sdk;

    ServiceConnectTask(GameServiceConnection owner, IGameCenterSDK sdk) {
        this.owner = owner;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], void.class).isSupported) {
            return;
        }
        // result starts at -1, and the catch sets it back, so an exception anywhere counts as a
        // failure in finally and leads to an unbind.
        int result = -1;
        try {
            // The service's version code is recorded before the handshake, and applyAntiSettings
            // reads it later.
            MiAppInfo.sServiceVerCode = SDKConnection.getPackageVersionCode(owner.connection.context, ServiceVersionUtil.GAME_SERVICE_PACKAGE);
            result = sdk.ConnServiceNew(owner.connection.appInfo, owner.connection.connectionId);
            if (result == 0) {
                // connect to service success, is normal condition
                sdk.registCallback(owner.connection.serviceCallback, owner.connection.connectionId);
                // sdk is published only after the callback is registered, so a registCallback that
                // throws leaves sdk unset.
                owner.connection.sdk = sdk;
            } else {
                // Only code 2 becomes a network error when the service gives no ErrorInfo. Any
                // other nonzero code falls back to a generic connect failure.
                if (result == 2) {
                    ErrorInfo errorInfo = sdk.getLastConnectError(owner.connection.appInfo.getAppId());
                    if (errorInfo == null) {
                        owner.connection.notifyNetworkError();
                    } else {
                        owner.connection.notifyError(errorInfo);
                    }
                } else {
                    // others. should be failed.
                    ErrorInfo errorInfo = sdk.getLastConnectError(owner.connection.appInfo.getAppId());
                    if (errorInfo == null) {
                        owner.connection.notifyConnectFailed();
                    } else {
                        owner.connection.notifyError(errorInfo);
                    }
                }
            }
            Log.i(">>>>", "Service Connected " + result);
        } catch (Exception e) {
            result = -1;
            Logger.print(">>>", Logger.getStackTraceString(e));
        } finally {
            // The latch is counted down on every path, exceptions included, so a waiting thread is
            // always released.
            if (owner.connection.connectLatch != null) {
                owner.connection.connectLatch.countDown();
            }
            if (result != 0) {
                owner.connection.unbindService();
            }
        }
    }

}
