/*
 * Looks up the game service package's version code through SDKConnection. A patch may supply the
 * value instead.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * The game service app: its package, which is also the action it is bound with, and its version.
 */
public class ServiceVersionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Changing this value changes both the package that is looked up and the action the service is
     * bound with.
     */
    public static final String GAME_SERVICE_PACKAGE = "com.xiaomi.gamecenter.sdk.service";

    /**
     * The installed game service's version code, 0 when it is not installed.
     */
    public static long getServiceVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 300, new Class[]{Context.class}, Long.TYPE);
        if (result.isSupported) {
            // A patch's result arrives boxed as a Long and is unboxed here.
            return ((Long) result.result).longValue();
        }
        return SDKConnection.getPackageVersionCode(context, GAME_SERVICE_PACKAGE);
    }
}
