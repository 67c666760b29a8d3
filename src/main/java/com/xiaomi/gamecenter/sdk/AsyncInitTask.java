/*
 * Runnable that performs the SDK's asynchronous setup with the captured context and app info, then
 * asks the platform for its init result. The setup call and the init request run in that order on
 * whatever thread runs the task.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

public class AsyncInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiCommplatform platform;
    final MiAppInfo appInfo;
    final Context context;

    AsyncInitTask(MiCommplatform platform, Context context, MiAppInfo appInfo) {
        this.platform = platform;
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        // When PatchProxy.proxy reports the call as supported, run returns at once and none of the
        // work below happens; the same guard opens every method in these files.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // AsyncInitUtils.init runs in every process that executes this task, but requestInitResult
        // below runs only in the main process.
        AsyncInitUtils.init(this.context, this.appInfo);
        // The process check uses the static MiCommplatform.sApplication, not the context captured
        // in this task.
        if (HyUtils.isMainProcess(MiCommplatform.sApplication)) {
            MiCommplatform.requestInitResult(this.platform);
        }
    }
}
