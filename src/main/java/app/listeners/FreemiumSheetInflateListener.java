/*
 * Wires up the freemium sheet once its ViewStub inflates. It stores a binding on the activity,
 * attaches the upgrade and manage click handlers, then shows the sheet. The manage listener is set
 * through activity.freemiumSheet, so the binding must be stored first.
 */
package app.listeners;

import android.view.View;
import android.view.ViewStub;

import app.actions.ViewActionListener;
import app.click.ClickListenerAdapter;
import app.tasks.SheetsBinding;

import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.components.layout.FreemiumSheetView;

public final class FreemiumSheetInflateListener implements ViewStub.OnInflateListener {
    public final MainActivity activity;

    public FreemiumSheetInflateListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInflate(final ViewStub viewStub, final View view) {
        final MainActivity activity = this.activity;
        // A null inflated view fails at once with a named NullPointerException rather than at the
        // first method call on it.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        final FreemiumSheetView freemiumSheetView = (FreemiumSheetView) view;
        activity.freemiumSheet = new SheetsBinding(freemiumSheetView, freemiumSheetView, 13);
        ((FreemiumSheetView) view).setOnUpgradeButtonClickListener(new ViewActionListener(2, activity));
        ((FreemiumSheetView)activity.freemiumSheet.sheetView).setOnManageButtonClickListener(new ClickListenerAdapter(4, activity));
        activity.showFreemiumSheet();
    }
}
