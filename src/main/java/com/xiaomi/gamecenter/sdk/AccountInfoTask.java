/*
 * Background task that makes the given MiAccountInfo the stored account for the held context, by
 * clearing what SDKAccountUtil kept and then writing the new account.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * Stores the logged-in account in place of the one stored before.
 */
public class AccountInfoTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ContextHolder holder;
    final MiAccountInfo accountInfo;

    AccountInfoTask(ContextHolder holder, MiAccountInfo accountInfo) {
        this.holder = holder;
        this.accountInfo = accountInfo;
    }

    @Override
    public void run() {
        // When a patch registered through changeQuickRedirect handles this call, PatchProxy
        // reports it as supported and the original body is skipped. Every method in these classes
        // opens with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 264, new Class[0], void.class).isSupported) {
            return;
        }
        // The order matters: if reset ran after updateAccount, it would act on the account just
        // written instead of the old one.
        SDKAccountUtil.reset(holder.context);
        SDKAccountUtil.updateAccount(holder.context, accountInfo);
    }
}
