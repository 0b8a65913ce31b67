/*
 * Stores and reads string values by key in one private SharedPreferences file. Writes use apply,
 * so they reach disk later, while reads in this process see them at once.
 */
package com.garrilor.utils;

import android.content.Context;

public class Pref {
    private static final String PREF_FILE = "garrilor_pref";

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
