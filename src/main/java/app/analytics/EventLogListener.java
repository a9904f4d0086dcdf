/*
 * Forwards events from an EventSource to the registrar's receiver as code 3 bundles holding the
 * name, the timestamp and the original params bundle.
 */
package app.analytics;

import android.os.Bundle;

import events.EventReceiver;
import measurement.EventSource;

public final class EventLogListener implements EventSource.EventListener {

    public final AnalyticsRegistrar sink;

    public EventLogListener(AnalyticsRegistrar registrar) {
        this.sink = registrar;
    }

    @Override
    public final void onEvent(long timestamp, Bundle bundle, String origin, String name) {
        // Events with a null origin and events whose names are in ReservedEvents.NAMES are dropped
        // before any bundle is built.
        if (origin == null || ReservedEvents.NAMES.contains(name)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("name", name);
        bundle2.putLong("timestampInMillis", timestamp);
        bundle2.putBundle("params", bundle);
        ((EventReceiver) sink.sink).deliver(3, bundle2);
    }
}
