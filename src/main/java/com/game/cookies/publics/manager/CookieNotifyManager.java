/*
 * Reports whether the user currently allows this app to post notifications, asking
 * NotificationManagerCompat through the given context.
 */
package com.game.cookies.publics.manager;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class CookieNotifyManager {

    // 通知权限是否开启
    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
