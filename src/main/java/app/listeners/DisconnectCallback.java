/*
 * On the first context-available event, marks the activity injected and passes it to the
 * component's onDisconnect; later events see the flag and do nothing. The cast requires the
 * activity to be a DisconnectActivity.
 */
package app.listeners;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

import com.lanlalin.netgood.ui.activities.DisconnectActivity;

public final class DisconnectCallback implements OnContextAvailableListener {
    public final DisconnectActivityBase activity;

    public DisconnectCallback(final DisconnectActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        final DisconnectActivityBase activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((DisconnectListener) activity.generatedComponent()).onDisconnect((DisconnectActivity) activity);
        }
    }
}
