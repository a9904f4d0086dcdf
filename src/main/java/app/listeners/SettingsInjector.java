/*
 * On the first context-available callback, casts the settings activity's generated component to
 * ActionRunner and runs it.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Runs the settings injection once.
 */
public final class SettingsInjector implements OnContextAvailableListener {

    public final SettingsBaseActivity activity;

    public SettingsInjector(SettingsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set before running, so later callbacks skip the run even if it throws.
        if (!this.activity.injected) {
            this.activity.injected = true;
            ActionRunner actionRunner = (ActionRunner) this.activity.generatedComponent();
            actionRunner.run();
        }
    }
}
