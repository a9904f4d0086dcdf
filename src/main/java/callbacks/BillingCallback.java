/*
 * Receives the answer to a Play Billing purchases query and passes the wrapped result, together
 * with the purchases, to the target's handlePurchases.
 */
package callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import billing.PlayBillingProvider;

/**
 * Play Billing's answer to a query of owned purchases (kind 10, the only one built), handed to the
 * PlayBillingProvider's handlePurchases. (Purchase updates reach it through TaskCallback.)
 */
public final class BillingCallback implements PurchasesResponseListener {
    public final int kind;
    public final Object target;

    /**
     * target must be a PlayBillingProvider whatever the kind, or the response handler fails its
     * cast.
     */
    public BillingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        ((PlayBillingProvider) target).handlePurchases(new f2.e_2(result), purchases, false);
    }
}
