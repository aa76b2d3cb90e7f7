// Stand-in for Firebase Crashlytics (no crash service here: logs and exceptions stay in memory).
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {

    public static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();

    public final List<String> mLogs = Collections.synchronizedList(new ArrayList<>());
    public final List<Throwable> mExceptions = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return sInstance;
    }

    public void log(String message) {
        // Keeps every message; Crashlytics keeps only a bounded recent log and drops the oldest
        // entries.
        mLogs.add(message);
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) {
            mExceptions.add(throwable);
        }
    }
}
