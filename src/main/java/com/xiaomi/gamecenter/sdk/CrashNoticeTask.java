/*
 * Runnable that holds an activity and a crash notice so that MiCommplatform.showCrashNotice runs
 * only when the task is run, on whichever thread runs it.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class CrashNoticeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final SdkInitResult.CrashNotice notice;

    CrashNoticeTask(Activity activity, SdkInitResult.CrashNotice notice) {
        this.activity = activity;
        this.notice = notice;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both values are passed exactly as captured at construction; nothing here checks them for
        // null.
        MiCommplatform.showCrashNotice(this.activity, this.notice);
    }
}
