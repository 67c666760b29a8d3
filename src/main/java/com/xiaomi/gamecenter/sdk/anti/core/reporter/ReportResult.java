/*
 * Carries a package name and a duration into StateReporter, which puts the duration on the wire.
 * The one-argument constructor leaves the duration at 0.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/**
 * What a report carries besides the state: the package and, from a check, the play time the
 * server granted.
 */
public class ReportResult {
    private final String packageName;
    /**
     * Not final, but only the two-argument constructor sets it.
     */
    private long duration;

    public ReportResult(String packageName) {
        this.packageName = packageName;
    }

    public ReportResult(String packageName, long duration) {
        this.packageName = packageName;
        this.duration = duration;
    }

    /**
     * Play time in ms; 0 when the result carries none.
     */
    public long getDuration() {
        return duration;
    }
}
