/*
 * Wraps ServerRepository.loadServers as a Callable, so an executor can reload the remote servers
 * off the main thread and return them sorted by their order.
 */
package c.c.a.c;

import java.util.List;
import java.util.concurrent.Callable;

import servers.ServerEntry;

/** Loads the server list in the background. */
public final class ServerListTask implements Callable<List<ServerEntry>> {
    public final ServerRepository repository;

    public ServerListTask(ServerRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<ServerEntry> call() {
        return repository.loadServers();
    }
}
