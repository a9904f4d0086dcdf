package app.listeners;

import com.lanlalin.netgood.ui.activities.MainActivity;

public final class MainActivityCallback implements b.b_2 {
    public final MainActivityBase activity;

    public MainActivityCallback(final MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        final MainActivityBase activity = this.activity;
        // The injected flag limits configuration to the first call, even if the callback fires
        // again.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityConfigurer)activity.generatedComponent()).configure((MainActivity)activity);
        }
    }
}
