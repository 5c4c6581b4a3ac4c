/*
 * Reads and writes single strings in a named private SharedPreferences file. The write uses apply,
 * so it reaches disk in the background while a following read already sees the new value.
 */
package cn.com.melneria.android.common.utils;

import android.content.Context;

public class PreferencesUtils {

    public static String getPreference(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setPreferences(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
