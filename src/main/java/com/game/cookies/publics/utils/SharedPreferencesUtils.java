/*
 * Thin wrappers over private SharedPreferences files opened from the application instance. Reads
 * default to an empty string, and writes use apply, which stores them asynchronously.
 */
package com.game.cookies.publics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.cookies.base.BaseApplication;

public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(String name) {
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(SharedPreferences sp, String key) {
        // A missing key reads as "", so callers cannot tell a missing key from a stored empty
        // string.
        return sp.getString(key, "");
    }

    public static void putString(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
