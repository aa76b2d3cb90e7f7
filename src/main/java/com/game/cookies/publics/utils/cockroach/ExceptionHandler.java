package com.game.cookies.publics.utils.cockroach;

// Callbacks of Cockroach; they may run on any thread.
public abstract class ExceptionHandler {

    // 子线程未捕获的异常（该线程结束，进程继续）
    public abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    // 安全模式下主线程的异常
    public abstract void onBandageExceptionHappened(Throwable throwable);

    // 主线程崩溃，进入安全模式
    public abstract void onEnterSafeMode();

    // 页面启动、开始或恢复时的异常，可能黑屏
    public abstract void onMayBeBlackScreen(Throwable e);
}
