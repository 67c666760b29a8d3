/*
 * Handles the visitor no-time-left case by starting a verification and blocking the calling thread
 * until VerifyResultListener reports back, then returns whether it succeeded.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

public class VisitorTimeLeftChecker implements AppAntiStateChangeListener.VisitorTimeoutHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiCommplatform platform;

    VisitorTimeLeftChecker(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public boolean onVisitorNoTimeLeft() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The listener writes the outcome into this array; it stays false unless onSuccess runs.
        boolean[] verified = new boolean[]{false};
        CountDownLatch latch = new CountDownLatch(1);
        // The label and the number are passed to VerifyID unchanged.
        VerifyID.startVerify(MiCommplatform.getApplicationContext(), "visitorNoTimeLeft", 404, new VerifyResultListener(this, verified, latch));
        // Blocks until the verification reports success or failure.
        try {
            latch.await();
        } catch (InterruptedException e) {
        }
        return verified[0];
    }
}
