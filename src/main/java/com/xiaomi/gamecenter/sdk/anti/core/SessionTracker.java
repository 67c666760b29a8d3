package com.xiaomi.gamecenter.sdk.anti.core;

/**
 * The play time of the package in the foreground since its start; the clock stops while
 * disabled.
 */
public class SessionTracker {
    private String packageName;
    private long startTime;
    private long stopTime;
    private boolean enabled;

    public synchronized void start(String packageName) {
        this.packageName = packageName;
        startTime = System.currentTimeMillis();
        enabled = true;
    }

    public synchronized void setEnabled(boolean enabled) {
        if (this.enabled && !enabled) {
            stopTime = System.currentTimeMillis();
        }
        this.enabled = enabled;
    }

    /**
     * Play time in ms of packageName since its start, 0 for another package.
     */
    public synchronized long getPlayTime(String packageName) {
        if (this.packageName == null || !this.packageName.equals(packageName)) {
            return 0;
        }
        return (enabled ? System.currentTimeMillis() : stopTime) - startTime;
    }
}
