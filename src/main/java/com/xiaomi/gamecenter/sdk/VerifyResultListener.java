/*
 * Passes the outcome of a verify process back to a thread waiting on a latch: success sets
 * result[0] to true, and success and failure each count the latch down once.
 * VisitorTimeLeftChecker builds it with a one-slot array and a latch of count 1 and then blocks on
 * that latch.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

public class VerifyResultListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CountDownLatch latch;
    final VisitorTimeLeftChecker checker;
    /**
     * One-slot array shared with the waiting caller; the caller reads slot 0 after await returns.
     */
    final boolean[] result;

    VerifyResultListener(VisitorTimeLeftChecker checker, boolean[] result, CountDownLatch latch) {
        this.checker = checker;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.latch.countDown();
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is written before countDown, and CountDownLatch makes writes made before
        // countDown visible after await returns, so the waiter reads true.
        this.result[0] = true;
        this.latch.countDown();
    }

    /**
     * closeProgress neither sets the result nor releases the latch; if neither onSuccess nor
     * onFailure is ever called, the waiting thread stays blocked.
     */
    @Override
    public void closeProgress() {
    }
}
