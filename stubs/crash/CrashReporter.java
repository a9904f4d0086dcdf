package crash;

import android.util.Log;

/**
 * Stand-in for FirebaseCrashlytics (getInstance / recordException), which is not served on Maven
 * Central: a reported error goes to the Android log.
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
