/*
 * On the first context-available event, marks the activity injected and passes it to the
 * component's configure; the flag makes later events do nothing. The activity must be a
 * MainActivity for the cast to pass.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

import com.lanlalin.netgood.ui.activities.MainActivity;

public final class MainActivityCallback implements OnContextAvailableListener {
    public final MainActivityBase activity;

    public MainActivityCallback(final MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        final MainActivityBase activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityConfigurer)activity.generatedComponent()).configure((MainActivity)activity);
        }
    }
}
