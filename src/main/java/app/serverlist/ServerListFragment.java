/*
 * Shows the configured servers in a full-height bottom sheet list. onCreate takes the shared
 * ConfigViewModel, and onCreateView binds the views, copies and sorts the servers, highlights the
 * current region and hands the list to a FilterableAdapter. Selection goes through
 * ServerSelectionCallback, which writes to the view model and schedules closing; onDestroyView
 * drops the binding so later callbacks must not touch it.
 */
package app.serverlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FilterableAdapter;
import app.adapters.ServerFilter;
import app.click.ClickListenerAdapter;
import app.listeners.MultiActionConsumer;
import graphics.ViewUtils;
import views.ViewBinder;

import com.google.android.gms.internal.firebase_auth_api.FragmentServerListBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Optional;
import java.util.stream.IntStream;

/**
 * Bottom sheet listing the configured servers, sorted by priority.
 */
public class ServerListFragment extends BaseBottomSheetFragment {

    public static final int START_INDEX;

    static {
        START_INDEX = 0;
    }

    public FragmentServerListBinding binding;
    public ConfigViewModel viewModel;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared because the view hierarchy it points to is gone; anything using binding after
        // this would throw NullPointerException.
        binding = null;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The view model comes from a provider on the activity, not on this fragment, so its servers and
        // region are shared with that owner.
        viewModel = new ViewModelProvider(requireActivity()).get(ConfigViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View root = inflater.inflate(R.layout.fragment_server_list, container, false);
        // id holds the last looked-up view id, so the exception below names the view that was
        // missing; for example, if the toolbar lookup fails, id is R.id.toolbar.
        int id;
        NestedScrollView nestedScrollView = (NestedScrollView) ViewBinder.findChildViewById(root, id = R.id.nested_scroll_view);
        if (nestedScrollView != null) {
            RecyclerView recyclerView = (RecyclerView) ViewBinder.findChildViewById(root, id = R.id.recycler_view);
            if (recyclerView != null) {
                MaterialToolbar toolbar = (MaterialToolbar) ViewBinder.findChildViewById(root, id = R.id.toolbar);
                if (toolbar != null) {
                    binding = new FragmentServerListBinding((CoordinatorLayout) root, nestedScrollView, recyclerView, toolbar);

                    Optional.ofNullable(getDialog()).ifPresent(new MultiActionConsumer(3, this));
                    Toolbar appBar = (MaterialToolbar) binding.toolbar;
                    appBar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
                    appBar.setNavigationOnClickListener(new ClickListenerAdapter(15, this));

                    FilterableAdapter adapter = new FilterableAdapter(this.requireContext());
                    adapter.listener = new ServerSelectionCallback(this);
                    ArrayList servers = new ArrayList();
                    ConfigViewModel viewModel = this.viewModel;
                    // Servers are copied by index with valueAt, so the list order comes only from
                    // the sort that follows.
                    for (int i = 0; i < viewModel.servers.size(); i++)
                        servers.add(viewModel.servers.valueAt(i));
                    // Ascending by each entry's order value; with orders 3, 1, 2 the list becomes
                    // 1, 2, 3, and ties keep their copied order because List.sort is stable.
                    servers.sort(Comparator.comparingInt(new ServerPriorityKey()));
                    ArrayList items = adapter.items;
                    items.clear();
                    items.addAll(servers);

                    // Ensure the selected value is highlighted.
                    String region = viewModel.getVpnRegion();
                    // Index of the first item the filter matches for the current region, or -1
                    // when none matches, leaving no row highlighted.
                    adapter.selectedPosition = IntStream.range(0, items.size())
                            .filter(new ServerFilter(adapter, region))
                            .findFirst()
                            .orElse(-1);
                    adapter.selectedId = region;

                    RecyclerView recycler = (RecyclerView) this.binding.recyclerView;
                    ViewUtils.setup(recycler, adapter);
                    return (CoordinatorLayout) binding.root;
                }
            }
        }
        // Reached when any of the three required views is absent from the inflated layout.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** Closes the list once a pick has been stored. */
    public final void closeList() {
        dismiss();
    }
}
