/*
 * Asks the game service, reached through SDKConnection, to verify the player. The outcome goes to
 * the listener synchronously on the calling thread. A missing service or a RemoteException counts
 * as not verified. The listener therefore always hears exactly one of onSuccess or onFailure,
 * followed by closeProgress.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * Real-name verification, done by the game service.
 */
public class VerifyID {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Asks the game service to verify the player for scene; call it off the main thread. The
     * listener hears onSuccess or onFailure, then closeProgress.
     */
    public static void startVerify(Context context, String scene, int code, OnRealNameVerifyProcessListener listener) {
        if (PatchProxy.proxy(new Object[]{context, scene, code, listener}, null, changeQuickRedirect, true, 620, new Class[]{Context.class, String.class, Integer.TYPE, OnRealNameVerifyProcessListener.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean verified = false;
        // The false argument is passed on to getSdkOrConnect unchanged. A null result skips the
        // call and ends as a failure.
        IGameCenterSDK sdk = SDKConnection.getSdkOrConnect(false);
        if (sdk != null) {
            try {
                verified = sdk.verifyRealName(MiCommplatform.appInfo, scene, code);
            } catch (RemoteException e) {
                // The stack trace is logged at debug level under MiCommplatform.TAG, and verified
                // stays false.
                Logger.log(MiCommplatform.TAG, Logger.getStackTraceString(e));
            }
        }
        if (verified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
        // Runs after either outcome, but is skipped if onSuccess or onFailure throws.
        listener.closeProgress();
    }
}
