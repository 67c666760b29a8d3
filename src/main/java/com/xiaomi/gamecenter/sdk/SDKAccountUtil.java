/*
 * Writes an account's uid, nickname and session id to a private preferences file, or wipes that
 * file. Both writes are synchronous.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * The logged-in account, kept in SharedPreferences.
 */
public class SDKAccountUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * reset and updateAccount share this file name, so reset removes exactly what updateAccount
     * wrote.
     */
    static final String PREFS = "mi_sdk_account";

    public static void reset(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 310, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // commit blocks until the file is written, so a read right after finds it empty.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void updateAccount(Context context, MiAccountInfo account) {
        if (PatchProxy.proxy(new Object[]{context, account}, null, changeQuickRedirect, true, 311, new Class[]{Context.class, MiAccountInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // A null value here removes the key, as putString with null does.
        editor.putString("uid", account.getUid());
        // The key is spelled "nikename", like the getter, and readers must use that spelling.
        editor.putString("nikename", account.getNikename());
        editor.putString("sessionId", account.getSessionId());
        // commit writes on the calling thread and blocks it until the write is done.
        editor.commit();
    }
}
