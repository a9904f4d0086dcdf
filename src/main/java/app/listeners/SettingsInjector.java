package app.listeners;

import b.b_2;

/**
 * Runs the settings injection once.
 */
public final class SettingsInjector implements b_2 {

    public final SettingsBaseActivity activity;

    public SettingsInjector(SettingsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        if (!this.activity.injected) {
            // The flag is set first, so a repeated callback does nothing.
            this.activity.injected = true;
            ActionRunner actionRunner = (ActionRunner) this.activity.generatedComponent();
            actionRunner.run();
        }
    }
}
