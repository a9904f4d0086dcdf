/*
 * Listens to an EventSource and, for each event whose name is in the owning filter's eventNames,
 * delivers a bundle carrying that name to the filter's receiver with code 2.
 */
package app.analytics;

import android.os.Bundle;

import events.EventReceiver;
import measurement.EventSource;
import names.Preconditions;
import util.AppUtils;

public final class AnalyticsEventForwarder implements EventSource.EventListener {

    public final AnalyticsEventFilter holder;

    public AnalyticsEventForwarder(AnalyticsEventFilter f) {
        this.holder = f;
    }

    @Override
    public final void onEvent(long l, Bundle bundle, String str, String name) {
        if (holder.eventNames.contains(name)) {
            Bundle bundle2 = new Bundle();
            // The name goes through mapName with the two AppUtils tables, and a null result falls
            // back to the raw name under the "events" key.
            String mapped = Preconditions.mapName(name, AppUtils.EVENT_NAMES, AppUtils.EVENT_ALIASES);
            bundle2.putString("events", mapped != null ? mapped : name);
            ((EventReceiver) holder.sink).deliver(2, bundle2);
        }
    }
}
