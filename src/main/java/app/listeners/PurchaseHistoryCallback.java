/*
 * On the first context-available event, marks the activity injected and calls refresh on the
 * generated component; the flag makes later events do nothing.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class PurchaseHistoryCallback implements OnContextAvailableListener {
    public final PurchaseHistoryBase activity;

    public PurchaseHistoryCallback(final PurchaseHistoryBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        final PurchaseHistoryBase activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((Refreshable)activity.generatedComponent()).refresh();
        }
    }
}
