/*
 * Routes the SDK's log calls to android.util.Log at debug, info and error levels, and turns a
 * throwable's stack trace into text. Every method first asks PatchProxy whether the redirect in
 * changeQuickRedirect takes it. When it does, the Log call is skipped.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * The SDK's log, over android.util.Log.
 */
public class Logger {
    /**
     * Null unless a hot fix is installed. While it is null, PatchProxy reports nothing supported
     * and every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MiGameSDK";

    public static void log(String tag, String msg) {
        // Static method, so no instance is passed. 560 is this method's number, the value a
        // redirect's isSupport matches on.
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 560, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 561, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 562, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void printMessage(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 563, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike print, the tag is always TAG, so only the message varies.
        Log.i(TAG, msg);
    }

    public static String getStackTraceString(Throwable throwable) {
        // A redirect that takes method 564 must return a String, or the cast below throws
        // ClassCastException.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 564, new Class[]{Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Log.getStackTraceString(throwable);
    }
}
