/*
 * Builds a JSON body from the app id and the order's fields, then posts it as the reportOrder
 * command through MiLinkClient and reads success from the answer's code. It waits on send, so like
 * send it belongs off the main thread.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a paid order to the SDK's server.
 */
public class ReqReportOrder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True when the server took the order.
     */
    public static boolean report(Context context, MiReportOrder order, MiAppInfo appInfo) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, order, appInfo}, null, changeQuickRedirect, true, 610, new Class[]{Context.class, MiReportOrder.class, MiAppInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // put can throw JSONException, which report passes on rather than sending a partial body.
        JSONObject body = new JSONObject();
        body.put("appId", appInfo.getAppId());
        body.put("cpOrderId", order.getCpOrderId());
        body.put("productCode", order.getProductCode());
        body.put("amount", order.getAmount());
        body.put("uid", order.getUid());
        JSONObject answer = MiLinkClient.send(context, "reportOrder", body);
        // Success needs both an answer and code 0. A null answer, a missing code (read as -1) or
        // any other code gives false. For example, {"code":0} is true, while {"code":1} and {} are
        // false.
        return answer != null && answer.optInt("code", -1) == 0;
    }
}
