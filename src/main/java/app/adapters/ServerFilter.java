/*
 * Tests adapter rows by position for use in IntStream-style filtering over the adapter's items.
 */
package app.adapters;

import java.util.function.IntPredicate;

import servers.ServerEntry;

/**
 * Accepts the row positions whose server has the given region code.
 */
public final class ServerFilter implements IntPredicate {
    public final FilterableAdapter adapter;
    public final String region;

    public ServerFilter(FilterableAdapter adapter, String region) {
        this.adapter = adapter;
        this.region = region;
    }

    @Override
    public boolean test(int position) {
        // The server's id is compared with the given string. A null id would throw, while a null
        // region simply matches nothing.
        return ((ServerEntry) adapter.items.get(position)).id.equals(region);
    }
}
