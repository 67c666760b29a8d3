/*
 * Runnable that counts a pay event through DataCollectFactory and then reports the captured order,
 * reading the application and app info from MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiReportOrder order;
    final MiCommplatform platform;

    ReportOrderTask(MiCommplatform platform, MiReportOrder order) {
        this.platform = platform;
        this.order = order;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any Throwable from tracking or reporting is swallowed without logging, so the running
        // thread never sees it; if trackNum throws, the report is not attempted.
        try {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10000).eventType("EVENT_PAY").build());
            // The application and app info are read from MiCommplatform statics when the task
            // runs, not when it is built.
            ReqReportOrder.report(MiCommplatform.sApplication, this.order, MiCommplatform.appInfo);
        } catch (Throwable th) {
        }
    }
}
