/*
 * Runnable that shows a long toast with the mifloat_account_error string resource on the activity
 * of an ActivityHolder, logging any failure instead of throwing.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class ShowAccountErrorTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ActivityHolder owner;

    ShowAccountErrorTask(ActivityHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // owner.activity is read when run executes, so the toast uses whatever activity the
            // holder has at that moment.
            UiUtils.showToast(this.owner.activity, ResourceUtils.getString(this.owner.activity, "mifloat_account_error"), Toast.LENGTH_LONG);
        } catch (Exception e) {
            Logger.log(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
