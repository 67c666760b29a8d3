/*
 * Runnable that shows a fixed, hard-coded short toast using the context held by a ContextHolder.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ShowAppIdErrorTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ContextHolder holder;

    ShowAppIdErrorTask(ContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Unlike ShowAccountErrorTask, nothing here catches exceptions, so a failure in makeText
        // or show reaches the thread running the task.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context is taken from holder when the task runs.
        Toast.makeText(this.holder.context, "AppId\u9519\u8bef\u6216\u672a\u5230\u5f00\u53d1\u8005\u7ad9\u914d\u7f6e\u8ba1\u8d39\u4fe1\u606f\uff01\uff01\uff01", Toast.LENGTH_SHORT).show();
    }
}
