/*
 * Holds the anti-addiction switch, which SDKActivityLifeCycleManager reads when the app's last
 * activity is destroyed.
 */
package com.xiaomi.gamecenter.sdk.anti;

public class MiAntiConstants {
    /**
     * Whether anti-addiction is on for this app: the manifest meta-data MI_ANTI_ENABLED, on
     * unless it is "false".
     */
    public static boolean antiEnabled = true;
}
