package dorrelor;

import android.util.Log;

/**
 * Sink that records nothing: the event argument is never read.
 */
public final class CrashlyticsLogger implements LogSink{

    @Override
    public final void log(LogEvent logEvent) {
        // Only queries the debug log level; the result is not used.
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }
}
