package com.game.cookies.publics.utils.cockroach;

import android.content.Context;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the app alive after uncaught exceptions. A worker thread that throws just ends; when the
 * main thread dies, its looper is restarted in a loop (safe mode) that catches every later
 * exception.
 */
public final class Cockroach {

    // Methods that run while an activity is launched, started or resumed.
    public static final List<String> ACTIVITY_METHODS = Arrays.asList(
            "handleLaunchActivity", "performLaunchActivity", "handleStartActivity",
            "performStart", "handleResumeActivity", "performResume", "performResumeActivity");

    public static ExceptionHandler sExceptionHandler;

    public static synchronized void install(Context context, ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        // Nothing loops here: safe mode starts only when the main thread really dies.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread == Looper.getMainLooper().getThread()) {
                // The main thread is still alive inside this call, so its looper can run again.
                safeMode(throwable);
            } else {
                sExceptionHandler.onUncaughtExceptionHappened(thread, throwable);
            }
        });
    }

    // Runs on the dying main thread and never returns.
    public static void safeMode(Throwable cause) {
        try {
            sExceptionHandler.onEnterSafeMode();
        } catch (Throwable ignored) {
        }
        // The exception that killed the main thread is reported like the later ones.
        dispatch(cause);
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                dispatch(e);
            }
        }
    }

    // 主线程异常分发：页面启动、开始或恢复时的异常可能导致黑屏
    public static void dispatch(Throwable e) {
        try {
            if (Arrays.stream(e.getStackTrace()).anyMatch(element -> element.getClassName()
                    .startsWith("android.app.") && ACTIVITY_METHODS.contains(element.getMethodName()))) {
                sExceptionHandler.onMayBeBlackScreen(e);
            } else {
                sExceptionHandler.onBandageExceptionHappened(e);
            }
        } catch (Throwable ignored) {
            // A failing callback must not end the loop.
        }
    }
}
