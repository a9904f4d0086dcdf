/*
 * call() blocks on ServerConfig.login and returns null, as a Void task must; a failed login's
 * exception goes to whoever runs it.
 */
package app.vpn.client.core.server;

import java.util.concurrent.Callable;

/** Logs in to the app's server in the background: the free plan's allowance is loaded again. */
public final class ServerLoginCallable implements Callable<Void> {
    public final ServerConfig config;

    public ServerLoginCallable(ServerConfig config) {
        this.config = config;
    }

    @Override
    public Void call() throws Exception {
        config.login();
        return null;
    }
}
