package com.google.firebase.crashlytics;

import crash.CrashReporter;

/**
 * Stand-in for Firebase Crashlytics (not served on Maven Central): getInstance / recordException,
 * handed on to crash.CrashReporter, which writes the error to the Android log.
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
