/*
 * Keeps the current game activity in a static weak reference, so holding it here does not keep a
 * finished activity from being collected.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The game's activity that the SDK's dialogs show on: set when an activity of the game resumes,
 * cleared when the app exits.
 */
public class MiAntiSDK {
    private static WeakReference<Activity> activity;

    public static Activity getActivity() {
        // Null both before any activity was set and after the referenced activity has been
        // collected.
        return activity == null ? null : activity.get();
    }

    public static void setActivity(Activity current) {
        activity = current == null ? null : new WeakReference<>(current);
    }
}
