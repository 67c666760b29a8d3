/*
 * Click handler bound to one dialog and one activity. It closes the dialog before finishing the
 * activity.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * The login failure dialog's left button: the game can't go on without the game service, so the
 * dialog closes and the activity finishes.
 */
public class LoginFailureLeftClickListener implements View.OnClickListener {
    /**
     * Shared by this class's PatchProxy.proxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    final LoginDialogManager owner;
    final Activity activity;
    final AlertDialog dialog;

    LoginFailureLeftClickListener(LoginDialogManager owner, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports that a patch takes this call over, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 298, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissing first keeps the dialog from leaking its window when the activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
