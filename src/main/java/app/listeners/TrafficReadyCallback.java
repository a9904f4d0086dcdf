/*
 * Runs the traffic activity's injection step once, when its context first becomes available, by
 * calling onShown on the generated component.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class TrafficReadyCallback implements OnContextAvailableListener {
    public final TrafficBaseActivity owner;

    public TrafficReadyCallback(final TrafficBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!owner.injected) {
            // The flag is set before onShown runs, so neither a later context event nor a failure
            // inside onShown leads to a second call.
            owner.injected = true;
            ((ShowListener) owner.generatedComponent()).onShown();
        }
    }
}
