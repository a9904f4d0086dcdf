/*
 * Holds the application context for code that has no Context of its own.
 */
package app.client.main.core.account;

import android.content.Context;

/** The process-wide app state holder, built once by the Application with the application context. */
public final class AppManager {
    /**
     * This is null until the Application sets it. Readers such as IdProvider fail with
     * NullPointerException before then.
     */
    public static volatile AppManager instance;
    public final Context context;

    public AppManager(Context context) {
        this.context = context;
    }
}
