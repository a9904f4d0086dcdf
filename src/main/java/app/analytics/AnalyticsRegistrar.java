/*
 * Stores a receiver and registers an EventLogListener on the EventSource, so that logged events
 * reach that receiver.
 */
package app.analytics;

import connector.Connector;
import events.EventReceiver;
import measurement.EventSource;

public final class AnalyticsRegistrar {

    public final Connector.Listener sink;

    public AnalyticsRegistrar(EventSource impl, EventReceiver evt) {
        this.sink = evt;
        impl.addListener(new EventLogListener(this));
    }
}
