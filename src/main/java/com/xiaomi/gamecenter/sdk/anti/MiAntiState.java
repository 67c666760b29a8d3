/*
 * Maps the anti-addiction states to their integer codes on the wire and back. getCode gives the
 * code that goes into reports, and fromInt turns a code from the server's answer into a state. Any
 * code that no constant carries falls back to STATE_UNKNOWN.
 */
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * The anti-addiction states: the app's own moves, and the player's states the server's check
 * answers, each with its code on the wire.
 */
public enum MiAntiState {
    STATE_APP_FOREGROUND(1),
    STATE_APP_BACKGROUND(2),
    /**
     * No limit on play.
     */
    STATE_ADULT(10),
    /**
     * A minor with play time left.
     */
    STATE_MINOR(11),
    /**
     * A minor whose play time for today is used up.
     */
    STATE_MINOR_NO_TIME_LEFT(12),
    /**
     * A visitor (not verified) with play time left.
     */
    STATE_VISITOR(13),
    /**
     * A visitor whose play time is used up: they may go on only after verification.
     */
    STATE_VISITOR_NO_TIME_LEFT(14),
    /**
     * A visitor out of time who passed the verification.
     */
    STATE_VISITOR_VERIFIED(15),
    STATE_UNKNOWN(0);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wire code. Every constant has a different one, so fromInt finds at most one match.
     */
    private final int code;

    MiAntiState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static MiAntiState fromInt(int code) {
        // When PatchProxy reports the call as supported, its result replaces the lookup below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 415, new Class[]{Integer.TYPE}, MiAntiState.class);
        if (result.isSupported) {
            return (MiAntiState) result.result;
        }
        // Linear scan over values(): fromInt(12) returns STATE_MINOR_NO_TIME_LEFT, while
        // fromInt(3) matches nothing and ends at STATE_UNKNOWN.
        for (MiAntiState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return STATE_UNKNOWN;
    }
}
