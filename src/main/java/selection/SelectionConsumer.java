/*
 * Passes a FilterableAdapter's current selection to each listener it is given.
 */
package selection;

import java.util.function.Consumer;

import app.adapters.FilterableAdapter;

/**
 * Tells a selection listener which server id the adapter has selected now.
 */
public final class SelectionConsumer implements Consumer<FilterableAdapter.SelectionListener> {
    public final int kind;
    public final FilterableAdapter adapter;

    public SelectionConsumer(int kind, FilterableAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void accept(FilterableAdapter.SelectionListener listener) {
        // selectedId is read at call time, so each listener sees the selection as it stands then.
        listener.onServerSelected(adapter.selectedId);
    }
}
