package app.serverlist;

import androidx.activity.l_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.FilterableAdapter;

/**
 * Stores the chosen hostname in the view model, then posts a follow-up action on the sheet root.
 */
public final class ServerSelectionCallback implements FilterableAdapter.SelectionListener {

    public final ServerListFragment fragment;

    public ServerSelectionCallback(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServerSelected(String hostname) {
        ServerListFragment frag = fragment;
        // The selection is stored first, and the posted action runs 300 ms later on the root view.
        frag.viewModel.selectServer(hostname);
        ((CoordinatorLayout) frag.binding.m).postDelayed(new l_2(16, frag), 300L);
    }
}
