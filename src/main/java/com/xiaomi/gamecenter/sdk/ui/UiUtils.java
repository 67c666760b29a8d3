/*
 * Shows a Toast with the given text. The duration goes straight to Toast.makeText, so it takes
 * Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class UiUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(Context context, String text, int duration) {
        if (PatchProxy.proxy(new Object[]{context, text, duration}, null, changeQuickRedirect, true, 750, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }
}
