/*
 * Assorted system helpers: hiding the keyboard, time in seconds, shuffled number arrays, version
 * lookup, activity liveness, Play Store detection, and starting activities so that a missing
 * target does not crash. gameWebIntent ties several of these together. It records the game in
 * history, posts an EventBus Message with what 10002, and then opens WebGameActivity with the game
 * serialized to JSON through startActivitySafety.
 */
package com.game.cookies.publics.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.game.cookies.BuildConfig;
import com.game.cookies.R;
import com.game.cookies.base.BaseApplication;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.dbhelper.CookieHistoryHelper;
import com.game.cookies.publics.view.ToastView;
import com.game.cookies.ui.web.WebGameActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CookieSystemUtils {

    // 关闭软键盘
    public static void closeKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view only supplies the window token that identifies whose keyboard to hide;
            // flags 0 adds no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 当前时间（秒）
    public static long currentTimeSeconds() {
        // Integer division truncates toward zero; for example, 12345 ms gives 12 s.
        return System.currentTimeMillis() / 1000;
    }

    // 1..n 打乱顺序
    public static int[] getRandomArray(int n) {
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            list.add(i);
        }
        // Each value from 1 to n appears exactly once, so n = 3 may give {2, 3, 1}; an n of 0 or
        // less gives an empty array.
        Collections.shuffle(list);
        return list.stream().mapToInt(Integer::intValue).toArray();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The long version code is narrowed to int, so a value beyond the int range would
            // wrap.
            return (int) PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version code compiled into BuildConfig is returned
            // instead.
            return BuildConfig.VERSION_CODE;
        }
    }

    // 页面为空、正在关闭或已销毁
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // 是否安装了 Google Play 商店
    public static boolean isGpInstalled() {
        try {
            // Looks up the Play Store package name; NameNotFoundException means it is not
            // installed.
            BaseApplication.getInstance().getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the intent, but if no activity can handle it, logs the error and shows a toast
     * instead of crashing.
     */
    public static void startActivitySafety(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CookieLogUtils.e("startActivitySafety-->" + e);
            ToastView.showToast(context, context.getString(R.string.cookie_game_crash_error));
        }
    }

    // 打开游戏：记入历史，通知首页刷新历史，进入游戏页
    public static void gameWebIntent(Activity activity, GameCookieBean.Data.list game) {
        CookieHistoryHelper.insert(game);
        // History is written before this post, so a subscriber that reloads it already sees this
        // game; the what value 10002 identifies the message to subscribers.
        Message message = Message.obtain();
        message.what = 10002;
        EventBus.getDefault().post(message);
        // The game travels as a JSON string in the EXTRA_GAME extra, so WebGameActivity receives
        // text rather than a Parcelable object.
        startActivitySafety(activity, new Intent(activity, WebGameActivity.class)
                .putExtra(WebGameActivity.EXTRA_GAME, new Gson().toJson(game)));
    }
}
