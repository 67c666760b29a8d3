/*
 * Measures play time for one package at a time with wall-clock timestamps. start sets the package
 * and start time and runs the clock. setEnabled(false) freezes the clock by recording the stop
 * time, and getPlayTime reads either the current time or that stop time. All methods are
 * synchronized, so getPlayTime on the handler thread sees a consistent package, start, stop and
 * flag.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * The play time of the package in the foreground since its start; the clock stops while
 * disabled.
 */
public class SessionTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String packageName;
    private long startTime;
    private long stopTime;
    private boolean enabled;

    public synchronized void start(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 470, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.packageName = packageName;
        startTime = System.currentTimeMillis();
        enabled = true;
    }

    public synchronized void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 471, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only a change from true to false records stopTime, so repeated setEnabled(false) calls
        // keep the first stop moment.
        if (this.enabled && !enabled) {
            stopTime = System.currentTimeMillis();
        }
        this.enabled = enabled;
    }

    /**
     * Play time in ms of packageName since its start, 0 for another package.
     */
    public synchronized long getPlayTime(String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 472, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Before any start packageName is null, so every query gives 0.
        if (this.packageName == null || !this.packageName.equals(packageName)) {
            return 0;
        }
        // Example: started at 1 000 000 ms and disabled at 1 300 000, a later query gives 300 000
        // ms whatever the current time. While still enabled, it gives the current time minus 1 000
        // 000.
        return (enabled ? System.currentTimeMillis() : stopTime) - startTime;
    }
}
