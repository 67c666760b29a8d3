/*
 * Starts a dedicated HandlerThread named MiAntiSDK and builds the AntiStateController on its
 * looper. It then registers an AppStateWatcher with the activity lifecycle manager, so the app's
 * moves reach the controller. getStateListener exposes the controller's AntiStateReporter as the
 * AntiStateListener to feed.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * The anti-addiction watcher: it hears the app come to the foreground and go to the background,
 * and hands that to the controller on the anti worker thread.
 */
public class SDKAppStateChangeWatcherImp {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The package in the foreground, null in the background.
     */
    volatile String currentPackage;
    /**
     * The anti worker's handler: a state check may block there on verification.
     */
    final Handler handler;
    final AntiStateController controller;

    public SDKAppStateChangeWatcherImp() {
        HandlerThread thread = new HandlerThread("MiAntiSDK");
        // The thread is started before its looper is read: getLooper waits for a started thread,
        // but returns null for one that was never started.
        thread.start();
        handler = new Handler(thread.getLooper());
        controller = new AntiStateController(handler);
        // Registration comes last, so both final fields are already assigned by the time the
        // listener is reachable from the manager.
        SDKActivityLifeCycleManager.getInstance().addAppStateChangeListener(new AppStateWatcher(this));
    }

    public AntiStateListener getStateListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], AntiStateListener.class);
        if (result.isSupported) {
            return (AntiStateListener) result.result;
        }
        return controller.antiStateReporter;
    }
}
