/*
 * init is synchronized on the class, so concurrent callers run one at a time. That way at most one
 * anti-addiction watcher is ever created per process.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.core.SDKAppStateChangeWatcherImp;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * The SDK's per-process start, after the player agreed: the lifecycle watcher, then the
 * anti-addiction watcher when anti-addiction is on.
 */
public class AsyncInitUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SDKAppStateChangeWatcherImp antiWatcher;

    public static synchronized void init(Context context, MiAppInfo appInfo) {
        if (PatchProxy.proxy(new Object[]{context, appInfo}, null, changeQuickRedirect, true, 350, new Class[]{Context.class, MiAppInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The application context must be an Application, or the cast throws ClassCastException.
        // This step runs on every call, unlike the watcher below.
        SDKActivityLifeCycleManager.getInstance().init((Application) context.getApplicationContext());
        // antiEnabled is read on each call. Once made, the watcher stays in antiWatcher and is
        // never replaced.
        if (MiAntiConstants.antiEnabled && antiWatcher == null) {
            antiWatcher = new SDKAppStateChangeWatcherImp();
        }
    }
}
