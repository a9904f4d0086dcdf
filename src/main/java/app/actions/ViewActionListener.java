/*
 * Routes button taps on the main screen and the purchase dialog. The kind picks the action, and
 * the target's type must match that kind.
 */
package app.actions;

import android.view.View;

import com.lanlalin.netgood.ui.activities.MainActivity;

import ui.dialog.PurchaseManageDialog;

/**
 * Click listener chosen by kind: 2 opens the store from the main screen (the free sheet's Upgrade
 * button); 7 asks the purchase history for the store (resubscribe to an expired subscription) and
 * closes the purchase dialog.
 */
public final class ViewActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Every kind other than 7 falls through to the default branch, so its target must be a
        // MainActivity, or the cast throws ClassCastException.
        switch (kind) {
            case 7: {
                PurchaseManageDialog dialog = (PurchaseManageDialog) target;
                // The event may not exist yet. In that case nothing is signalled, but the dialog
                // is still closed.
                if (dialog.viewModel.refreshEvent != null) {
                    // The event carries no payload, and setting it is only the signal for
                    // observers to act.
                    dialog.viewModel.refreshEvent.setValue(null);
                }
                dialog.dismiss();
                return;
            }
            default:
                ((MainActivity) target).openStore();
        }
    }
}
