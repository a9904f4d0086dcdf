package app.listeners;

import com.lanlalin.netgood.ui.activities.DisconnectActivity;

public final class DisconnectCallback implements b.b_2 {
    public final DisconnectActivityBase activity;

    public DisconnectCallback(final DisconnectActivityBase activity) {
        this.activity = activity;
    }

    @Override // b.b_2
    public final void a() {
        final DisconnectActivityBase activity = this.activity;
        // The injected flag limits injection to the first call, even if the callback fires again.
        if (!activity.injected) {
            activity.injected = true;
            ((DisconnectListener) activity.generatedComponent()).onDisconnect((DisconnectActivity) activity);
        }
    }
}
