/*
 * Holds the views of a list screen: a toolbar, a RecyclerView list, a retry button and a loading
 * progress bar.
 */
package app.binding;

import android.widget.Button;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarListBinding {

    public final RecyclerView list;
    public final ProgressBar loading;
    public final Button retryButton;
    public final MaterialToolbar toolbar;

    /**
     * The root layout is taken but not kept, and the other four arguments go to the fields of the
     * same name.
     */
    public ToolbarListBinding(CoordinatorLayout root, MaterialToolbar toolbar, RecyclerView list, Button retryButton, ProgressBar loading) {
        this.toolbar = toolbar;
        this.list = list;
        this.retryButton = retryButton;
        this.loading = loading;
    }
}
