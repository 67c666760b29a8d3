/*
 * Stores and reads single values in a named private preferences file. The int or string slot is
 * chosen by whether the value is an Integer, and every other type is kept as its text.
 */
package com.dalvilix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

    /**
     * The stored value, of the default's type; the default when the key is absent.
     */
    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            // A key that was written as a string but is read with an Integer default throws
            // ClassCastException inside SharedPreferences.
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Any other default type comes back as text: a Long 5L default gives the string "5", which
        // the caller must parse.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // this sees the new value.
        editor.apply();
    }
}
