// Stand-in for Firebase Analytics (no analytics service here: events stay in memory).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    public static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public final List<Event> mEvents = Collections.synchronizedList(new ArrayList<>());

    public static class Event {
        public final String mName;
        public final Bundle mParams;

        public Event(String name, Bundle params) {
            mName = name;
            mParams = params;
        }
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    /**
     * Keeps every event as given; Firebase drops events whose names break its naming rules.
     */
    public void logEvent(String name, Bundle params) {
        mEvents.add(new Event(name, params));
    }
}
