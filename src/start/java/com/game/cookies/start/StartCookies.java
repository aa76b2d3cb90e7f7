/*
 * Launcher that boots the app under Robolectric outside of a test suite. main runs the Launch
 * class through JUnitCore, so Robolectric's runner supplies the Android environment. Launch starts
 * the local catalog server and sets CookieNetRequest.sBaseUrl before IndexActivity is built, so
 * the first requests go there. It then polls until both the category and floor lists are filled or
 * 15 seconds pass, and prints them. Failure traces go to stderr, and the process exit code is 0
 * only when the run succeeded.
 */
package com.game.cookies.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.game.cookies.api.CookieNetRequest;
import com.game.cookies.bean.CookieCategoryBean;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.server.CatalogServer;
import com.game.cookies.ui.index.IndexActivity;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the stub catalog server on 127.0.0.1, points the app at it and launches the app
 * as Android does (the manifest's Application, then the launcher IndexActivity) with Robolectric as
 * the host, then prints what the home screen shows. It asserts nothing.
 */
public class StartCookies {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // System.exit ends the process, which stops any threads the app left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @org.junit.Test
        public void start() throws Exception {
            CatalogServer server = CatalogServer.start();
            // Must be set before the activity is built, or its first requests would use the
            // default base URL.
            CookieNetRequest.sBaseUrl = server.baseUrl();
            System.out.println("Catalog server: " + server.baseUrl());
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class,
                    new Intent(Intent.ACTION_MAIN)).setup().get();
            // Deadline 15 s from now; after it passes, whatever lists exist, possibly empty, are
            // printed.
            long end = System.currentTimeMillis() + 15000;
            while ((activity.mGameData.isEmpty() || activity.mCategoryList.isEmpty())
                    && System.currentTimeMillis() < end) {
                // Network answers come in on other threads and are handed to the main looper.
                // Idling it runs those handlers, and the short sleep gives the threads time to
                // deliver.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("Drawer categories:");
            for (CookieCategoryBean category : activity.mCategoryList) {
                System.out.println("  " + category.title);
            }
            System.out.println("Floors:");
            for (GameCookieBean.Data floor : activity.mGameData) {
                System.out.println("  " + floor.title);
                for (GameCookieBean.Data.list game : floor.list) {
                    System.out.println("    " + game.name);
                }
            }
            server.stop();
        }
    }
}
