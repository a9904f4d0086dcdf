package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics. Maven Central serves firebase-analytics 17.0.0 as an empty shell
 * whose FirebaseAnalytics lives in play-services-measurement-api 17.0.0, but it needs a FirebaseApp set
 * up from the project's Google services configuration, which the app does not ship, and it reports to
 * Google's servers. The app only takes the instance, so there is one per process and it records nothing.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
