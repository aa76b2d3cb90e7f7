/*
 * Sends an analytics event to Firebase with exactly eight string parameters named value1 to
 * value8, and logs the event name and bundle first when logging is on.
 */
package com.game.cookies.publics.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

// 事件打点：事件名和八个值记到 Firebase Analytics。
public class CookieEventPointUtil {

    public static void addPermanent(Context context, String event, String value1, String value2,
                                    String value3, String value4, String value5, String value6,
                                    String value7, String value8) {
        String[] values = {value1, value2, value3, value4, value5, value6, value7, value8};
        Bundle bundle = new Bundle();
        for (int i = 0; i < values.length; i++) {
            // Null values become empty strings, so every event carries all eight keys; for
            // example, a null value3 is sent as value3 = "".
            bundle.putString("value" + (i + 1), values[i] == null ? "" : values[i]);
        }
        CookieLogUtils.e("event-->" + event + "-->" + bundle);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }
}
