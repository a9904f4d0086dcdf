/*
 * Holds an AtomicBoolean, starting false, that threads can share and update atomically.
 */
package app.vpn;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OneShotFlag {
    public final AtomicBoolean loaded = new AtomicBoolean(false);
}
