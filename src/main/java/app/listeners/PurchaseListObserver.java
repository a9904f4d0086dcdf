/*
 * Observer for purchase lists with two modes. Mode 0 merges emitted records into the history
 * screen's map and rebuilds the adapter's sorted list. Any other mode hands the list to the view
 * model to select the active purchase.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import com.lanlalin.netgood.ui.activities.PurchaseHistoryActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchaseAdapter;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import app.billing.PurchaseRecord;
import app.sorting.RecordComparator;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseListObserver implements Observer {
    public final int mode;
    public final Object target;

    public PurchaseListObserver(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object o) {
        switch (this.mode) {
            default: {
                final PurchaseViewModel purchaseViewModel = (PurchaseViewModel)this.target;
                final List list = (List)o;
                purchaseViewModel.selectActivePurchase(list);
                return;
            }
            case 0: {
                final PurchaseHistoryActivity purchaseHistoryActivity = (PurchaseHistoryActivity)this.target;
                final List list = (List)o;
                for (final PurchaseRecord purchaseRecord : (List<PurchaseRecord>)list) {
                    // Keyed by the token's hash code, so a record whose token arrives again
                    // replaces the earlier entry. Entries are only added here, so the map grows
                    // across emissions.
                    purchaseHistoryActivity.purchasesById.put(purchaseRecord.purchaseToken.hashCode(), purchaseRecord);
                }
                // The list is rebuilt and swapped into the adapter while holding the activity's
                // monitor, so two rebuilds on that monitor never interleave.
                synchronized (purchaseHistoryActivity) {
                    final ArrayList records = new ArrayList();
                    for (int i = 0; i < purchaseHistoryActivity.purchasesById.size(); ++i) {
                        records.add(purchaseHistoryActivity.purchasesById.valueAt(i));
                    }
                    // Sorted with RecordComparator mode 1 before it replaces the adapter's list,
                    // so the adapter only ever holds a sorted list; notifyDataSetChanged then
                    // redraws every row.
                    records.sort(new RecordComparator(1));
                    final PurchaseAdapter adapter = purchaseHistoryActivity.adapter;
                    adapter.purchases = records;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }
}
