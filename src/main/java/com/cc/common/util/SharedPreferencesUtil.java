/*
 * One private SharedPreferences file behind put and get helpers for ints and strings, plus a long
 * reader.
 */
package com.cc.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. A missing int reads as 0, a missing string as "".
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "app_settings";
    private final SharedPreferences prefs;

    public SharedPreferencesUtil(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void addInt(String key, int value) {
        // apply is asynchronous: later reads see the value at once, but it may reach disk
        // afterwards.
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void addString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        // A key stored with a type other than String makes getString throw ClassCastException.
        return prefs.getString(key, "");
    }

    public long getLong(String key, long defaultValue) {
        // Returns defaultValue when the key is absent.
        return prefs.getLong(key, defaultValue);
    }
}
