package com.google.firebase.crashlytics;

import crash.CrashReporter;

/**
 * Stand-in for Firebase Crashlytics. Maven Central serves the SDK (firebase-crashlytics 18.4.3), but it
 * needs a FirebaseApp set up from the project's Google services configuration, which the app does not
 * ship, and it reports to Google's servers. The app calls only getInstance / recordException: handed
 * on to crash.CrashReporter, which writes the error to the Android log.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable error) {
        CrashReporter.getInstance().report(error);
    }
}
