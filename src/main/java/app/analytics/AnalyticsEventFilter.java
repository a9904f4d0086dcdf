/*
 * Holds a receiver and a set of event names, and registers an AnalyticsEventForwarder on the given
 * EventSource. The forwarder passes on only events whose names are in that set, which starts
 * empty.
 */
package app.analytics;

import java.util.HashSet;

import connector.Connector;
import events.EventReceiver;
import measurement.EventSource;

public final class AnalyticsEventFilter {

    public final Connector.Listener sink;

    public final HashSet eventNames;

    public AnalyticsEventFilter(EventSource impl, EventReceiver evt) {
        this.sink = evt;
        impl.addListener(new AnalyticsEventForwarder(this));
        this.eventNames = new HashSet<>();
    }
}
