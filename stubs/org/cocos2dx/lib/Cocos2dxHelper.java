package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's helper: it hands out the running Cocos activity.
 */
public class Cocos2dxHelper {
    private static Activity sActivity;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
