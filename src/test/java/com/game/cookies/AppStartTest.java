/*
 * App-level behaviour under Robolectric, with each case inheriting a freshly started catalog
 * server from CookieTestBase. It covers four things: what GameCookie sets up at start, the
 * app-open ad's reaction to the app coming to the foreground, handling of a worker thread's
 * uncaught exception, and MoreActivity's retry path and loading dialog. The cases share only the
 * application object returned by app() and static getters such as GameCookie.getAppOpenAd.
 */
package com.game.cookies;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.game.cookies.base.BaseApplication;
import com.game.cookies.mobileads.CookieAppOpenAd;
import com.game.cookies.publics.utils.CookieConstant;
import com.game.cookies.ui.more.MoreActivity;
import com.game.cookies.ui.setting.SettingActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends CookieTestBase {

    GameCookie app() {
        return (GameCookie) RuntimeEnvironment.getApplication();
    }

    // onCreate sets up config, OkHttp and the app-open ad; a started activity becomes current
    @Test
    public void appStartSetsUpAndTracksCurrentActivity() {
        assertSame(app(), BaseApplication.getInstance());
        // The same SharedPreferences instance as the one opened by name CookieConstant.APP with
        // mode 0.
        assertSame(app().getSharedPreferences(CookieConstant.APP, 0), GameCookie.getConfig());
        assertNotNull(GameCookie.getOkHttpClient());
        assertNotNull(GameCookie.getAppOpenAd());
        // Setting up any activity is enough for the application to record it as current.
        assertSame(Robolectric.buildActivity(SettingActivity.class).setup().get(), app().mCurrentActivity);
    }

    // coming to the foreground asks the app-open ad: none, so it loads for next time and the app goes on
    @Test
    public void foregroundAsksAppOpenAd() {
        // Attaching this initializer starts the process lifecycle tracking, which Robolectric does
        // not start by itself; without it no foreground event reaches the ad.
        new ProcessLifecycleOwnerInitializer().attachInfo(app(), new ProviderInfo());
        CookieAppOpenAd ad = GameCookie.getAppOpenAd();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).create().start();
        // Right after start, the ad has no cached ad and has begun loading one.
        assertTrue(ad.isLoadingAd);
        c.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the load has ended with no ad, so nothing is available or shown and the
        // activity still resumes normally.
        assertFalse(ad.isLoadingAd || ad.isShowingAd || ad.isAdAvailable());
        assertEquals(Lifecycle.State.RESUMED, c.get().getLifecycle().getCurrentState());
        c.pause().stop();
        // Stopping and idling a second lets the process lifecycle's delayed stop event run before
        // the case ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // a worker thread's uncaught exception is logged, recorded and toasted
    @Test
    public void workerCrashIsRecordedAndToasted() throws Exception {
        RuntimeException boom = new RuntimeException("boom");
        Thread thread = new Thread(() -> {
            throw boom;
        });
        thread.start();
        // join guarantees the uncaught-exception handler has finished before the checks.
        thread.join();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertTrue(crashlytics.mExceptions.contains(boom));
        // The logged line must name both the crashing thread and the exception message.
        assertTrue(crashlytics.mLogs.stream().anyMatch(s -> s.contains(thread.getName()) && s.contains("boom")));
        String text = app().getString(R.string.cookie_app_crash_error);
        // The toast is posted to the main thread, so the check polls the looper until it appears.
        waitFor(() -> text.equals(latestToast()));
    }

    // tapping the wrong layout reloads; showLoading/dismissLoading show and hide the dialog
    @Test
    public void wrongLayoutReloadsAndLoadingDialog() {
        // Only the next request fails with 500, so the first load fails and the retry succeeds.
        mServer.failNext(500);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
                new Intent(app(), MoreActivity.class).putExtra("type", "2")).setup().get();
        waitFor(() -> more.mWrongLayout.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.cookie_no_network_retry), more.mTvWrong.getText().toString());
        more.mWrongLayout.performClick();
        // The loading layout shows synchronously on the retry click, before the answer arrives.
        assertEquals(View.VISIBLE, more.mLoadingLayout.getVisibility());
        waitFor(() -> more.mContentLayout.getVisibility() == View.VISIBLE);
        assertFalse(more.mGameList.isEmpty());
        more.showLoading("wait");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("wait", ((TextView) dialog.findViewById(R.id.tv_loading_tip)).getText().toString());
        more.dismissLoading();
        assertFalse(dialog.isShowing());
    }
}
