/*
 * Sets up the premium sheet when its ViewStub inflates. It stores a binding on the activity,
 * attaches a manage listener, and shows the sheet for the subscription captured at construction.
 */
package app.listeners;

import android.view.View;
import android.view.ViewStub;

import app.tasks.SheetsBinding;
import entity.SubscriptionEntity;

import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.components.layout.PremiumSheetView;

public final class PremiumSheetInflateListener implements ViewStub.OnInflateListener {
    public final MainActivity activity;
    /**
     * Captured when the listener is created, so the sheet shows this state even if the
     * subscription changed before inflation.
     */
    public final SubscriptionEntity premiumState;

    public PremiumSheetInflateListener(final MainActivity activity, final SubscriptionEntity premiumState) {
        this.activity = activity;
        this.premiumState = premiumState;
    }

    @Override
    public final void onInflate(final ViewStub viewStub, final View view) {
        final MainActivity activity = this.activity;
        // A null inflated view fails at once with a named NullPointerException rather than at the
        // first method call on it.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        final PremiumSheetView premiumSheetView = (PremiumSheetView) view;
        // The binding must be stored before showPremium runs.
        activity.premiumSheet = new SheetsBinding(premiumSheetView, premiumSheetView, 0);
        premiumSheetView.setOnManageButtonClickListener(new PremiumSheetResultListener(activity));
        activity.showPremium(premiumState);
    }
}
