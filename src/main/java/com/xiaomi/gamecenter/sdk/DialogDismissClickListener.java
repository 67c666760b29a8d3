/*
 * Handler for the timeout dialog's left button; like the close button it only hides the dialog and
 * leaves LoginDialogManager's cached instance in place.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * The timeout dialog's left button: it hides the dialog.
 */
public class DialogDismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginDialogManager owner;
    final AlertDialog dialog;

    DialogDismissClickListener(LoginDialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 296, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // The manager makes this dialog non-cancelable, so this button and btn_close are the
        // user's ways to close it. onTimeoutCanceled can also close it through
        // dismissTimeoutDialog.
        dialog.dismiss();
    }

}
