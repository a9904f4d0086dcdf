/*
 * Success callback for the server list load that hands the list to the picker's adapter as
 * delivered; an empty list is passed on like any other.
 */
package c.c.a.a;

import com.lanlalin.netgood.activities.ServerActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

import servers.ServerEntry;

/** Shows the freshly loaded servers in the picker. */
public final class ServersLoadedConsumer implements Consumer<List<ServerEntry>> {
    public final ServerActivity activity;

    public ServersLoadedConsumer(ServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<ServerEntry> servers) {
        activity.serverAdapter.setServers(servers);
    }
}
