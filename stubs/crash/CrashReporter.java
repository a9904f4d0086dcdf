package crash;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics' error reports (FirebaseCrashlytics hands recordException on to
 * it; the served SDK needs the Google services configuration that the app does not ship): a reported
 * error goes to the Android log.
 */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
        Log.w("CrashReporter", "non-fatal error", error);
    }
}
