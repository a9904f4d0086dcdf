/*
 * Runs the startup activity's injection step once, when its context first becomes available, by
 * calling proceed on the generated component.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class StartupReadyCallback implements OnContextAvailableListener {
    public final StartupBaseActivity owner;

    public StartupReadyCallback(final StartupBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!owner.injected) {
            // The flag is set before proceed runs, so neither a later context event nor a failure
            // inside proceed leads to a second call.
            owner.injected = true;
            ((StartupProceedCallback) owner.generatedComponent()).proceed();
        }
    }
}
