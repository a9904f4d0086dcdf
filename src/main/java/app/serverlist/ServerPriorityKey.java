/*
 * Gives each ServerEntry's order as its int sort key; other objects throw ClassCastException.
 */
package app.serverlist;

import java.util.function.ToIntFunction;

import servers.ServerEntry;

public final class ServerPriorityKey implements ToIntFunction {
    @Override
    public final int applyAsInt(Object arg) {
        return ((ServerEntry) arg).order;
    }
}
