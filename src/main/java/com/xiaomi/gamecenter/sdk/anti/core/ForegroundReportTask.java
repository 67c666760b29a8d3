/*
 * Posted on the controller's handler after a non-ignored package enters the foreground, this task
 * sends a foreground state report for that package through the controller's state reporter.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.anti.MiAntiState;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ForegroundReportTask implements Runnable {
    final AntiStateReporter reporter;
    final String packageName;
    public static ChangeQuickRedirect changeQuickRedirect;

    ForegroundReportTask(AntiStateReporter reporter, String packageName) {
        this.reporter = reporter;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This report goes out even when a last state was already reported for the same package
        // just before.
        reporter.controller.stateReporter.report(packageName, MiAntiState.STATE_APP_FOREGROUND, new ReportResult(packageName));
    }
}
