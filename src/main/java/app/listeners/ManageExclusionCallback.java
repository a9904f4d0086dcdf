/*
 * On the first context-available event, marks the activity injected and calls onDismissed on the
 * generated component; later events see the flag and return.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class ManageExclusionCallback implements OnContextAvailableListener {
    public final ManageExclusionActivityBase activity;

    public ManageExclusionCallback(final ManageExclusionActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        final ManageExclusionActivityBase activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((Dismissable)activity.generatedComponent()).onDismissed();
        }
    }
}
