/*
 * Turns a OneTrackNumBean into a JSON body that also carries the app id. It then posts the body as
 * the track command on the shared background executor, so trackNum returns before the network
 * call. The answer is dropped, and MiLinkClient.send logs any failure.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.milink.MiLinkClient;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each tracked event to the SDK's server, off the caller's thread.
 */
public class DataCollectFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly built singleton, shared by all callers.
     */
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 650, new Class[]{OneTrackNumBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Built on the caller's thread and final so the task can capture it. Nothing touches it
        // after the handoff.
        final JSONObject body = new JSONObject();
        try {
            // Reads the static MiCommplatform.appInfo at call time, so it must be set before
            // trackNum runs.
            body.put("appId", MiCommplatform.appInfo.getAppId());
            body.put("num", bean.getNum());
            body.put("eventType", bean.getEventType());
        } catch (JSONException e) {
            // A body that can't be built is dropped with no log and no send.
            return;
        }
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // The task has its own guard, method number 651, checked against the task's own
                // redirect field.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 651, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MiLinkClient.send(MiCommplatform.getApplicationContext(), "track", body);
            }
        });
    }
}
