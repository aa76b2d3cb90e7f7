/*
 * Sets up process-wide objects when the application starts: a preferences store, one shared OkHttp
 * client, the mobile ads SDK with an app-open ad helper, and crash handling. The three static
 * fields are filled in onCreate and read through the static getters. An activity callback records
 * the last started activity, and a process lifecycle observer shows the app-open ad on that
 * activity when the app comes to the foreground. Crash callbacks log locally, report to
 * Crashlytics and post a toast on the main thread.
 */
package com.game.cookies;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.game.cookies.base.BaseApplication;
import com.game.cookies.mobileads.CookieAppOpenAd;
import com.game.cookies.publics.utils.CookieConstant;
import com.game.cookies.publics.utils.CookieLogUtils;
import com.game.cookies.publics.utils.CookieSystemUtils;
import com.game.cookies.publics.utils.SharedPreferencesUtils;
import com.game.cookies.publics.utils.cockroach.Cockroach;
import com.game.cookies.publics.utils.cockroach.ExceptionHandler;
import com.game.cookies.publics.view.ToastView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public class GameCookie extends BaseApplication {
    public Activity mCurrentActivity;

    public static SharedPreferences mConfig;
    public static CookieAppOpenAd mCookieAppOpenAd;
    public static OkHttpClient mOkHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // initMobileAds must run before the two lifecycle hooks below, because both read
        // mCookieAppOpenAd without a null check.
        initConfig();
        initOkHttpClient();
        initMobileAds();
        setActivityLifecycleCallbacks();
        addObserver();
        setupCrashHandling();
    }

    public final void initConfig() {
        mConfig = SharedPreferencesUtils.getSharedPreferences(CookieConstant.APP);
    }

    public final void initOkHttpClient() {
        // Each of the connect, write and read timeouts is 900 seconds, so a stalled call can block
        // its caller for up to fifteen minutes per phase.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(900, TimeUnit.SECONDS)
                .writeTimeout(900, TimeUnit.SECONDS)
                .readTimeout(900, TimeUnit.SECONDS)
                .build();
    }


    public final void initMobileAds() {
        // The completion listener is empty, so the ad helper is created at once without waiting
        // for initialization to finish.
        MobileAds.initialize(BaseApplication.getInstance(), initializationStatus -> {
        });
        mCookieAppOpenAd = new CookieAppOpenAd();
    }

    public final void setActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Skipping this while an ad is showing keeps mCurrentActivity on the app's own
                // screen, not on an activity started while the ad is up.
                if (!mCookieAppOpenAd.isShowingAd) {
                    // Nothing here clears this field, so it can still refer to a finished
                    // activity; the foreground observer checks it with isDestroy before use.
                    mCurrentActivity = activity;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });


    }

    public final void addObserver() {
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onStart(@NotNull LifecycleOwner owner) {
                        // ProcessLifecycleOwner calls onStart when the app as a whole enters the
                        // foreground, so the ad is tried on launch and on each return from
                        // background.
                        if (CookieSystemUtils.isDestroy(mCurrentActivity)) {
                            return;
                        }
                        mCookieAppOpenAd.showAdIfAvailable(mCurrentActivity, () -> {
                        });
                    }
                });
    }

    public final void setupCrashHandling() {
        // The previous default handler is captured before install so the black-screen path can
        // still hand off to it.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Cockroach.install(BaseApplication.getInstance(),new ExceptionHandler() {

            @Override
            public void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                handleException(thread, throwable, "onUncaughtExceptionHappened");
            }

            @Override
            public void onBandageExceptionHappened(Throwable throwable) {
                // No thread is known here, so the Crashlytics log line reads null for the thread.
                handleException(null, throwable, "onBandageExceptionHappened");
            }

            @Override
            public void onEnterSafeMode() {
                // Entering safe mode only shows the toast; nothing is logged or reported.
                showToast(R.string.cookie_app_crash_error);
            }

            @Override
            public void onMayBeBlackScreen(Throwable e) {
                Thread thread = Looper.getMainLooper().getThread();
                CookieLogUtils.e("AndroidRuntime-->onMayBeBlackScreen-->" + thread + "<---" + e);
                handleException(thread, e, "onMayBeBlackScreen");
                // Pass a possible black screen on to the handler that was installed before
                if (uncaughtExceptionHandler != null) {
                    // The handler receives a new RuntimeException, not e, so the original
                    // throwable reaches only the log and Crashlytics.
                    uncaughtExceptionHandler.uncaughtException(thread, new RuntimeException("black screen"));
                }
            }

            // Every callback except onEnterSafeMode ends here, so each reported throwable produces
            // a log line, a Crashlytics breadcrumb, a recorded exception and a toast.
            public final void handleException(@Nullable Thread thread, Throwable throwable, String source) {
                CookieLogUtils.e(source + "-->" + throwable);
                FirebaseCrashlytics.getInstance().log("--->" + source + ":" + thread + "<---" + throwable);
                FirebaseCrashlytics.getInstance().recordException(throwable);
                showToast(R.string.cookie_app_crash_error);
            }

            public final void showToast(int stringId) {
                // Posting to the main looper lets the toast be shown even when the callback runs
                // on a background thread.
                new Handler(Looper.getMainLooper()).post(() -> ToastView.showToast(BaseApplication.getInstance(), GameCookie.this.getString(stringId)));
            }
        });
    }

    /**
     * These getters return null until onCreate has run.
     */
    public static SharedPreferences getConfig() {
        return mConfig;
    }

    public static CookieAppOpenAd getAppOpenAd() {
        return mCookieAppOpenAd;
    }

    public static OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
