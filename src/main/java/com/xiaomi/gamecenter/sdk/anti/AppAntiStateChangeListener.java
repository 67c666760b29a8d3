/*
 * A static slot for the handler the anti-addiction check asks when a visitor's play time is used
 * up. MiCommplatform.init installs it.
 */
package com.xiaomi.gamecenter.sdk.anti;

/**
 * Who the anti-addiction check turns to when its state changes.
 */
public class AppAntiStateChangeListener {
    /**
     * Replaced by each set call, so the last handler set wins.
     */
    private static VisitorTimeoutHandler visitorTimeoutHandler;

    /**
     * Called off the main thread when a visitor has no play time left; true when the player
     * passed the verification that lets them go on.
     */
    public interface VisitorTimeoutHandler {
        boolean onVisitorNoTimeLeft();
    }

    public static void setVisitorTimeoutHandler(VisitorTimeoutHandler handler) {
        visitorTimeoutHandler = handler;
    }

    /**
     * Null until setVisitorTimeoutHandler runs, so callers must check before using it.
     */
    public static VisitorTimeoutHandler getVisitorTimeoutHandler() {
        return visitorTimeoutHandler;
    }
}
