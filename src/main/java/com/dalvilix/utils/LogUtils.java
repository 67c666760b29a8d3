/*
 * Thin wrappers over android.util.Log. The three-argument error form lets a caller switch one
 * message off with a flag instead of an if.
 */
package com.dalvilix.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logged only when show is true.
     */
    public static void e(String tag, String msg, boolean show) {
        if (show) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
