/*
 * Implements ServiceClient.Client by delegating each call to an SDK helper: the service version
 * lookup, a foreground activity taken from MiAntiSDK with a fallback to the login activity,
 * finishing the tracked activities, and running float actions.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatActionUtils;

public class ServiceClientImpl implements ServiceClient.Client {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiCommplatform platform;

    ServiceClientImpl(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public long getServiceVersionCode() {
        // A supported patch result supplies a boxed Long, which is unboxed and returned instead of
        // the real lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 197, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return ServiceVersionUtil.getServiceVersionCode(MiCommplatform.getApplicationContext());
    }

    @Override
    public Activity getForeGroundActivity() {
        boolean isDestroyed = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 198, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // The activity comes from MiAntiSDK, not from the foregroundActivity reference that
        // SdkWatcherCallback sets on resume.
        Activity activity = MiAntiSDK.getActivity();
        if (activity == null) {
            return null;
        }
        // Activity.isDestroyed exists only from API 17, so below that isDestroyed stays false and
        // only isFinishing decides.
        if (Build.VERSION.SDK_INT >= 17) {
            isDestroyed = activity.isDestroyed();
        }
        if (activity == null || activity.isFinishing() || isDestroyed) {
            // A finishing or destroyed activity is replaced by MiCommplatform.sLoginActivity,
            // which may itself be null; a null from MiAntiSDK was already returned above with no
            // fallback.
            return MiCommplatform.sLoginActivity;
        }
        return activity;
    }

    @Override
    public void finishAllActivities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finishes whatever activities SDKActivityLifeCycleManager is tracking.
        SDKActivityLifeCycleManager.getInstance().finishAllActivities();
    }

    @Override
    public void action(Context context, String serviceName, String action) {
        if (PatchProxy.proxy(new Object[]{context, serviceName, action}, this, changeQuickRedirect, false, 200, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        FloatActionUtils.doAction(context, serviceName, action);
    }
}
