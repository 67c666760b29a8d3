package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public class Logger {
    private static final String TAG = "MiGameSDK";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printMessage(String msg) {
        Log.i(TAG, msg);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
