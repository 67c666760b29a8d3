/*
 * Links the game service's binder to an SDKConnection. On connect it cancels the pending
 * connection timeout, except on ColorOS. It then wraps the binder as IGameCenterSDK and passes it
 * to ServiceConnectTask on a background executor, which runs the remote handshake. On disconnect
 * it cancels the timeout and clears connection.sdk, so later code sees no live service.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import java.util.concurrent.Executor;

/**
 * @see SDKConnection
 */
public class GameServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SDKConnection connection;

    GameServiceConnection(SDKConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 284,
                new Class[]{ComponentName.class, IBinder.class}, void.class).isSupported) {
            return;
        }
        Logger.log(">>>", "connected");
        // On ColorOS this callback leaves the connection timeout running.
        if (OSUtils.getRomType() != OSUtils.ROM_TYPE.ColorOS) {
            connection.cancelTimeout();
        }
        IGameCenterSDK sdk = IGameCenterSDK.Stub.asInterface(service);
        Executor executor = AppExecutors.getInstance().backgroundExecutor();
        // Android delivers this callback on the main thread, and the handshake's binder calls can
        // block, so they are handed to the background executor.
        executor.execute(new ServiceConnectTask(this, sdk));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 283, new Class[]{ComponentName.class},
                void.class).isSupported) {
            return;
        }
        connection.cancelTimeout();
        // Clearing sdk here means nothing keeps calling a binder whose service process has gone.
        connection.sdk = null;
        Logger.log(">>>", "Service DisConnected");
    }

}
