package callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import billing.PlayBillingProvider;

/**
 * R8-merged Play Billing listener over a PlayBillingProvider (kind 0: purchase updates, kind 10: the answer to a
 * query of owned purchases); both hand the purchases to handlePurchases.
 */
public final class BillingCallback implements PurchasesUpdatedListener, PurchasesResponseListener {
    public final int kind;
    public final Object target;

    public BillingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        ((PlayBillingProvider) target).handlePurchases(new f2.e_2(result), purchases, true);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        ((PlayBillingProvider) target).handlePurchases(new f2.e_2(result), purchases, false);
    }
}
