package app.serverlist;

import androidx.activity.l_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.FilterableAdapter;

/**
 * Stores the chosen server's id in the view model, then posts a follow-up action on the sheet root.
 */
public final class ServerSelectionCallback implements FilterableAdapter.SelectionListener {

    public final ServerListFragment fragment;

    public ServerSelectionCallback(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServerSelected(String id) {
        // The selection is stored first, and the posted action runs 300 ms later on the root view.
        fragment.viewModel.selectServer(id);
        ((CoordinatorLayout) fragment.binding.root).postDelayed(new l_2(16, fragment), 300L);
    }
}
