/*
 * Screen helpers: the raw display width in pixels, and a tablet check based on the smallest screen
 * width.
 */
package com.game.cookies.publics.utils;

import android.content.Context;
import android.content.res.Resources;

public class CookieScreenUtils {

    // 屏幕宽度（像素）
    public static int getScreenWidth() {
        // Resources.getSystem gives the display's metrics without needing a Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // 最小宽度不小于 600dp 视为平板
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
