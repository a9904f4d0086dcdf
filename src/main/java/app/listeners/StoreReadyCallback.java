/*
 * Runs the store activity's injection step once, when its context first becomes available, by
 * calling onRefresh on the generated component.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class StoreReadyCallback implements OnContextAvailableListener {
    public final StoreBaseActivity owner;

    public StoreReadyCallback(final StoreBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!owner.injected) {
            // The flag is set before onRefresh runs, so neither a later context event nor a
            // failure inside onRefresh leads to a second call.
            owner.injected = true;
            ((RefreshListener) owner.generatedComponent()).onRefresh();
        }
    }
}
