/*
 * Reads one entry of the app's manifest meta-data through the package manager and returns it as
 * text, with null standing for every kind of absence.
 */
package com.dalvilix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

    /**
     * The application's meta-data value in the manifest as a String, or null when it is absent.
     */
    public static String getApplicationMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing bundle and a missing key both give null here, rather than the text "null"
            // that String.valueOf would make of a null value.
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // Non-string values, such as an integer or a boolean, come back in their toString
            // form.
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
