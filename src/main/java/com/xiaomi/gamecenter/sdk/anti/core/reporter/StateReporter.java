/*
 * Builds one JSON body per report from the app id, package, state code and the result's duration,
 * and sends it under "antiReport". Nothing is returned, and the server's answer is not read.
 * AntiStateChecker calls this on the controller's handler thread.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiState;
import com.xiaomi.gamecenter.sdk.milink.MiLinkClient;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each anti-addiction report (package, state, result) to the SDK's server.
 */
public class StateReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void report(String packageName, MiAntiState state, ReportResult result) {
        if (PatchProxy.proxy(new Object[]{packageName, state, result}, this, changeQuickRedirect, false, 420, new Class[]{String.class, MiAntiState.class, ReportResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A JSONException drops this report without a retry.
        try {
            JSONObject body = new JSONObject();
            body.put("appId", MiCommplatform.appInfo.getAppId());
            body.put("packageName", packageName);
            body.put("state", state.getCode());
            // result must not be null: getDuration is called on it unconditionally.
            body.put("duration", result.getDuration());
            MiLinkClient.send(MiCommplatform.getApplicationContext(), "antiReport", body);
        } catch (JSONException e) {
        }
    }
}
