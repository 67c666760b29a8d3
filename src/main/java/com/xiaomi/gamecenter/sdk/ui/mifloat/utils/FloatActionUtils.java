/*
 * Sends an action Intent, narrowed to one package, to startService. A failure is logged rather
 * than thrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatActionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts action at the service of package serviceName.
     */
    public static void doAction(Context context, String serviceName, String action) {
        if (PatchProxy.proxy(new Object[]{context, serviceName, action}, null, changeQuickRedirect, true, 630, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(action);
        // setPackage names a package, not a class, so serviceName must be the target's package
        // name.
        intent.setPackage(serviceName);
        try {
            // startService can throw, for example SecurityException, or IllegalStateException when
            // started from the background. Such errors are logged and the action is dropped.
            context.startService(intent);
        } catch (Exception e) {
            Logger.error("FloatActionUtils", "action " + action + " failed: " + e);
        }
    }
}
