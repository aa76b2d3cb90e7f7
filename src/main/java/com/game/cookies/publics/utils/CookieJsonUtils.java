/*
 * Null-tolerant readers for JSONObject fields that fall back to 0 or null instead of throwing.
 */
package com.game.cookies.publics.utils;

import org.json.JSONObject;

public class CookieJsonUtils {

    // 对象为空或没有该键时返回 0
    public static int getInt(JSONObject object, String key) {
        if (object == null) {
            return 0;
        }
        // optInt also returns the 0 fallback when the key holds a value that cannot be read as a
        // number.
        return object.optInt(key, 0);
    }

    // 对象为空或没有该键时返回 null
    public static JSONObject getJSONObject(JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        return object.optJSONObject(key);
    }
}
