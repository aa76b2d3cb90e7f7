package com.game.cookies.base;

import android.app.Application;

public class BaseApplication extends Application {

    public static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    // The running application; null until onCreate has run.
    public static BaseApplication getInstance() {
        return sInstance;
    }
}
