/*
 * One process-wide manager turns app visibility into heartbeat control. Foreground calls start the
 * reporter and background calls stop it, both acting on the same reporter instance.
 */
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * Starts the heartbeat while the app is in the foreground, stops it in the background.
 */
public class AntiSdkManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AntiSdkManager INSTANCE = new AntiSdkManager();
    /**
     * One reporter for the manager's whole life, which start and stop act on in turn.
     */
    private final HeartBeatTimeReporter heartBeat = new HeartBeatTimeReporter();

    public static AntiSdkManager getInstance() {
        return INSTANCE;
    }

    public void onAppForeground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 410, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each foreground call calls start again, and the reporter decides what a repeated start
        // does.
        heartBeat.start();
    }

    public void onAppBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        heartBeat.stop();
    }
}
