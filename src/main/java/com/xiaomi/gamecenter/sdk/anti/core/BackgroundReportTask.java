/*
 * Posted on the controller's handler when a package leaves the foreground, this task sends a
 * background state report for that package through the controller's state reporter.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.anti.MiAntiState;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class BackgroundReportTask implements Runnable {
    final AntiStateReporter reporter;
    final String packageName;
    public static ChangeQuickRedirect changeQuickRedirect;

    BackgroundReportTask(AntiStateReporter reporter, String packageName) {
        this.reporter = reporter;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result is built from the package name alone, so no saved lastState result is
        // involved here.
        reporter.controller.stateReporter.report(packageName, MiAntiState.STATE_APP_BACKGROUND, new ReportResult(packageName));
    }
}
