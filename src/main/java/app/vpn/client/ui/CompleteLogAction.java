/*
 * Shared, stateless completion callback for RxJava chains; the single INSTANCE serves every
 * subscriber, and the constructor is private.
 */
package app.vpn.client.ui;

import android.util.Log;

import io.reactivex.functions.Action;

/** The end of a background job that only logs that it is done. */
public final class CompleteLogAction implements Action {
    public static final CompleteLogAction INSTANCE = new CompleteLogAction();

    private CompleteLogAction() {
    }

    @Override
    public void run() {
        Log.i("CompleteLogAction", "done");
    }
}
