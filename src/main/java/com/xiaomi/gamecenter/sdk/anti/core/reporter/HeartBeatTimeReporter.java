/*
 * Between start and stop, a single-thread scheduled executor calls beat every PERIOD_MS, the first
 * time at once. Each beat sends the app's own package name and the time since the latest start
 * under "heartbeat". reportEnabled is a static switch checked at every beat, so turning it off
 * mutes beats without stopping the schedule. start and stop are synchronized and both guard on
 * beats.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.milink.MiLinkClient;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * While started, sends the play time since the start to the SDK's server once a period, the
 * first at once; nothing while reportEnabled is false.
 */
public class HeartBeatTimeReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean reportEnabled = true;
    static final long PERIOD_MS = 60 * 1000;

    /**
     * With one thread, beats never run in parallel. When one beat is slow, scheduleAtFixedRate
     * delays the next instead.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> beats;
    private long startTime;

    public synchronized void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second start while running keeps the first schedule and its start time.
        if (beats != null) {
            return;
        }
        // Reset on every fresh start, so play time counts from the latest start, not the first.
        startTime = System.currentTimeMillis();
        beats = timer.scheduleAtFixedRate(new Runnable() {
            ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 432, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                beat();
            }
        }, 0, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 431, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (beats != null) {
            // cancel(false) lets a beat already running finish but stops further ones. Clearing
            // beats lets the next start schedule anew.
            beats.cancel(false);
            beats = null;
        }
    }

    private void beat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!reportEnabled) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("appId", MiCommplatform.appInfo.getAppId());
            body.put("packageName", MiCommplatform.getApplicationContext().getPackageName());
            // Example: started at 1 000 000 ms, the third beat runs at about 1 120 000 ms and
            // sends playTime 120 000.
            body.put("playTime", System.currentTimeMillis() - startTime);
            MiLinkClient.send(MiCommplatform.getApplicationContext(), "heartbeat", body);
        } catch (JSONException e) {
        }
    }
}
