/*
 * check only posts the work to the controller's handler thread. There, runCheck builds a request
 * from the app id, the package and SessionTracker's play time, and sends it. On a code-0 answer it
 * records lastState and reports through StateReporter. The enabled flag is written on the caller's
 * thread and read on the handler thread, hence volatile. The visitor-timeout handler is called on
 * that same handler thread, so while it waits, later checks queued behind it wait too.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiState;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportResult;
import com.xiaomi.gamecenter.sdk.milink.MiLinkClient;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the SDK's server for the player's state for a package, with its play time, on the
 * controller's handler; keeps the answer as the controller's lastState and reports it. A visitor
 * with no time left is handed to the visitor-timeout handler, and its outcome reported.
 */
public class AntiStateChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AntiStateController controller;
    private volatile boolean enabled;

    AntiStateChecker(AntiStateController controller) {
        this.controller = controller;
    }

    /**
     * A check not yet run when this turns false is dropped.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void check(final String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 440, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the flag here means a later check call re-arms it, and then checks queued before
        // a setEnabled(false) run as well.
        enabled = true;
        controller.handler.post(new Runnable() {
            ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The flag is read when the check runs, not when it is posted, so a
                // setEnabled(false) in between cancels this check.
                if (enabled) {
                    runCheck(packageName);
                }
            }
        });
    }

    private void runCheck(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 442, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("appId", MiCommplatform.appInfo.getAppId());
            body.put("packageName", packageName);
            // playTime is 0 when SessionTracker is tracking another package or none at all.
            body.put("playTime", controller.sessionTracker.getPlayTime(packageName));
        } catch (JSONException e) {
            // A body that cannot be built is dropped without anything being sent.
            return;
        }
        JSONObject answer = MiLinkClient.send(MiCommplatform.getApplicationContext(), "antiState", body);
        // A refused check (code other than 0) carries no state: nothing is kept or reported.
        if (answer == null || answer.optInt("code", -1) != 0) {
            return;
        }
        // A missing or unrecognised state maps to STATE_UNKNOWN, because optInt gives 0. That
        // state is still stored and reported.
        MiAntiState state = MiAntiState.fromInt(answer.optInt("state"));
        // duration falls back to 0 when the answer lacks it.
        ReportResult result = new ReportResult(packageName, answer.optLong("duration"));
        // lastState holds the server's state even when a visitor is verified just below: the
        // verified outcome is only reported, not stored.
        controller.lastState = new AntiCheckState(state.getCode(), result);
        controller.stateReporter.report(packageName, state, result);
        AppAntiStateChangeListener.VisitorTimeoutHandler handler = AppAntiStateChangeListener.getVisitorTimeoutHandler();
        // For a visitor out of time the state is reported twice. The first report, from the check,
        // is STATE_VISITOR_NO_TIME_LEFT. After the handler returns, the second is
        // STATE_VISITOR_VERIFIED if it returned true, or STATE_VISITOR_NO_TIME_LEFT again if not.
        // Without a registered handler, only the first report goes out.
        if (state == MiAntiState.STATE_VISITOR_NO_TIME_LEFT && handler != null) {
            boolean verified = handler.onVisitorNoTimeLeft();
            controller.stateReporter.report(packageName, verified ? MiAntiState.STATE_VISITOR_VERIFIED : MiAntiState.STATE_VISITOR_NO_TIME_LEFT, result);
        }
    }
}
