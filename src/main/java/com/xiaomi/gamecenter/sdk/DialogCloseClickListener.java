/*
 * Click handler for the timeout dialog's btn_close button; it dismisses the dialog it was built
 * with.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * DialogCloseClickListener
 */
public class DialogCloseClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginDialogManager owner;
    final AlertDialog dialog;

    DialogCloseClickListener(LoginDialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 295, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Dismissing only hides the dialog. LoginDialogManager keeps the instance cached, and
        // showTimeoutDialog shows it again on the next timeout while the same Activity is current.
        dialog.dismiss();
    }

}
