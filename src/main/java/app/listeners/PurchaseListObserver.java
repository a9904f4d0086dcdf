package app.listeners;

import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import java.util.List;

/**
 * Mode 0 merges incoming purchases into the history screen. Any other mode hands the list to
 * selectActivePurchase.
 */
public final class PurchaseListObserver implements androidx.lifecycle.t_2 {
    public final int mode;
    public final Object target;

    public PurchaseListObserver(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void a(final Object o) {
        switch (this.mode) {
            default: {
                final PurchaseViewModel purchaseViewModel = (PurchaseViewModel)this.target;
                final List list = (List)o;
                purchaseViewModel.selectActivePurchase(list);
                return;
            }
            case 0: {
                // Mode 0 merged the records into the purchase history screen
                // (PurchaseHistoryActivity.purchasesById, sorted by RecordComparator(1) into its
                // PurchaseAdapter). That screen is not in this build, so nothing creates this mode.
                return;
            }
        }
    }
}
