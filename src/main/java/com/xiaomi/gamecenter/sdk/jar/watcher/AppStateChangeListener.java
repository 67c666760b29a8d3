/*
 * Every method has an empty default body, so an implementer overrides only the events it needs.
 * SDKActivityLifeCycleManager calls these methods from its lifecycle callbacks, walking its
 * listeners in the order they were added.
 */
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

/**
 * What SDKActivityLifeCycleManager tells its listeners about the app's activities; each listener
 * takes the calls it needs.
 */
public interface AppStateChangeListener {
    /**
     * Called after the manager has recorded the activity and made it MiAntiSDK's activity.
     */
    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    /**
     * For the first started activity, onAppForeground reaches each listener just before this call.
     */
    default void onActivityStarted(Activity activity) {
    }

    default void onActivityStopped(Activity activity) {
    }

    /**
     * The first activity of the app started.
     */
    default void onAppForeground(String packageName) {
    }

    /**
     * The app's last started activity stopped.
     */
    default void onAppBackground(String packageName) {
    }

    /**
     * The app's last activity was destroyed, other than to be recreated.
     */
    default void onAppIdle() {
    }

    /**
     * The app exits: see SDKActivityLifeCycleManager.onAppIdle.
     */
    default void onAppExit() {
    }

    default void onPageResumed(String action) {
    }

    default void onPagePaused(String action) {
    }
}
