/*
 * Writes error-level log lines under the tag Cookies, gated by the build's LOG_FLAG.
 */
package com.game.cookies.publics.utils;

import android.util.Log;

import com.game.cookies.BuildConfig;

public class CookieLogUtils {

    public static final String TAG = "Cookies";

    // 只在打开日志开关时输出
    public static void e(String message) {
        if (BuildConfig.LOG_FLAG) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            Log.e(TAG, String.valueOf(message));
        }
    }
}
