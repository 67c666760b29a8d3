/*
 * Classifies the ROM by probing system properties through reflection on
 * android.os.SystemProperties, with Build.MANUFACTURER as a second signal. getRomType checks in a
 * fixed order, so the first match wins.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.Method;

/**
 * The device's ROM, read from its build properties.
 */
public class OSUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum ROM_TYPE {
        MIUI, ColorOS, Other
    }

    public static ROM_TYPE getRomType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 330, new Class[0], ROM_TYPE.class);
        if (result.isSupported) {
            return (ROM_TYPE) result.result;
        }
        // Checked first, so a device with this property set is ROM_TYPE.MIUI whatever its
        // manufacturer.
        if (!getProp("ro.miui.ui.version.name").isEmpty()) {
            return ROM_TYPE.MIUI;
        }
        // Either signal alone is enough, and the manufacturer comparison ignores case.
        if (!getProp("ro.build.version.opporom").isEmpty() || "OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
            return ROM_TYPE.ColorOS;
        }
        return ROM_TYPE.Other;
    }

    /**
     * A system property, "" when unset or unreadable.
     */
    private static String getProp(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 331, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection. The second
            // argument is the default returned for an unset key.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            // Any reflection failure reads as unset, such as the class missing or access being
            // blocked. getRomType then falls through to Other.
            return "";
        }
    }
}
