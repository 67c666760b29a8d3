/*
 * Posts one JSON command to the server named in the manifest and hands back its JSON answer. Any
 * failure becomes a logged error and a null result. Callers such as ReqReportOrder and
 * DataCollectFactory build the body and read the answer.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.dalvilix.utils.AppUtils;
import com.dalvilix.utils.HttpUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * The SDK's channel to its server, whose address is the manifest meta-data MI_SDK_SERVER: each
 * command is a POST of a JSON body to {server}/{command}, answered with a JSON object.
 */
public class MiLinkClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MiLink";

    /**
     * The server's answer, or null when it can't be reached; call it off the main thread.
     */
    public static JSONObject send(Context context, String command, JSONObject body) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, command, body}, null, changeQuickRedirect, true, 600, new Class[]{Context.class, String.class, JSONObject.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        try {
            // The URL is the meta-data value and command joined by one slash. For example, a
            // server value S and command reportOrder give S/reportOrder.
            return HttpUtils.postJson(AppUtils.getApplicationMetaData(context, "MI_SDK_SERVER") + "/" + command, body);
        } catch (Exception e) {
            Logger.error(TAG, command + " failed: " + e);
            return null;
        }
    }
}
