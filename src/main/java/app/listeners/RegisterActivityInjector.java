package app.listeners;

import b.b_2;

import com.lanlalin.netgood.ui.activities.RegisterActivity;

/**
 * Runs the register activity's injection at most once per activity instance.
 */
public final class RegisterActivityInjector implements b_2 {

    public final RegisterActivityBase activity;

    public RegisterActivityInjector(RegisterActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // The flag is set before the call, so a repeated callback does nothing.
        if (!this.activity.injected) {
            this.activity.injected = true;
            RegisterCallback entryPoint = (RegisterCallback) this.activity.generatedComponent();
            RegisterActivity registerActivity = (RegisterActivity) this.activity;
            entryPoint.onRegistered(registerActivity);
        }
    }
}
