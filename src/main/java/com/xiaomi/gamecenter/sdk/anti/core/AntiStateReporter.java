/*
 * Turns a pair of package names into foreground and background handling: a non-empty previous name
 * means a package left the foreground, and a non-empty current name means one entered it. Leaving
 * disables the checker and session tracker, notifies the SDK manager and queues a background
 * report. Entering starts a session and notifies the manager. For packages the filter does not
 * ignore, it then runs a check or resends the last state, and queues a foreground report. All
 * shared state lives on the controller.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.anti.AntiSdkManager;
import com.xiaomi.gamecenter.sdk.anti.MiAntiState;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AntiStateReporter implements AntiStateListener {
    final AntiStateController controller;
    public static ChangeQuickRedirect changeQuickRedirect;

    AntiStateReporter(AntiStateController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(String lastPackage, String currPackage) {
        // When PatchProxy reports the call as supported, the call was handled there and the body
        // is skipped; each method in these files follows this pattern.
        if (PatchProxy.proxy(new Object[]{lastPackage, currPackage}, this, changeQuickRedirect, false, 398, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A previous package means the app left the foreground
        if (!TextUtils.isEmpty(lastPackage)) {
            this.controller.stateChecker.setEnabled(false);
            this.controller.sessionTracker.setEnabled(false);
            AntiSdkManager.getInstance().onAppBackground();
            // The report runs later on the controller's handler, after anything already posted
            // there.
            this.controller.handler.post(new BackgroundReportTask(this, lastPackage));
        }
        if (!TextUtils.isEmpty(currPackage)) {
            // The session starts even for ignored packages; only the check and the reports depend
            // on the filter.
            this.controller.sessionTracker.start(currPackage);
            AntiSdkManager.getInstance().onAppForeground();
            if (!this.controller.packageFilter.isIgnored(currPackage)) {
                // A null lastState always leads to a fresh check; a saved result with duration
                // above zero is reported again as it is instead.
                boolean isVip = this.controller.lastState != null && this.controller.lastState.getResult().getDuration() > 0;
                if (!isVip) {
                    this.controller.stateChecker.check(currPackage);
                } else {
                    this.controller.stateReporter.report(currPackage, MiAntiState.fromInt(this.controller.lastState.getStateCode()), this.controller.lastState.getResult());
                }
                this.controller.handler.post(new ForegroundReportTask(this, currPackage));
            }
        }
    }
}
