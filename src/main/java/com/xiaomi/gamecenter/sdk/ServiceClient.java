/*
 * A static slot for the one Client that the SDK's start installs. The SDK's screens then ask the
 * game for its front activity through getCurrentActivity.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * What the SDK's screens ask of the game: the client is set by the SDK's start.
 */
public class ServiceClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by each setClient call, so the last client set wins.
     */
    private static Client client;

    /**
     * The four things an installed client answers: the game service's version, the front activity,
     * closing all activities and running a named action.
     */
    public interface Client {
        long getServiceVersionCode();

        Activity getForeGroundActivity();

        void finishAllActivities();

        void action(Context context, String serviceName, String action);
    }

    public static void setClient(Client c) {
        client = c;
    }

    /**
     * The game's activity in front, null before the SDK's start set a client.
     */
    public static Activity getCurrentActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 201, new Class[0], Activity.class);
        if (result.isSupported) {
            // A patch's result replaces the lookup and is cast to Activity.
            return (Activity) result.result;
        }
        // Even with a client set, the answer is whatever the client reports, which may itself be
        // null.
        return client == null ? null : client.getForeGroundActivity();
    }
}
