package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * What the SDK's screens ask of the game: the client is set by the SDK's start.
 */
public class ServiceClient {
    private static Client client;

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
        return client == null ? null : client.getForeGroundActivity();
    }
}
