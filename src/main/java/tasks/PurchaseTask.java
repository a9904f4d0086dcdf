package tasks;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billing.BillingProductManager;

/**
 * Consumes the in-app purchases that PurchaseProcessor found still open (kind 9, the only one
 * built), so that the same traffic pack can be bought again. The answer of each consume call goes
 * to e7.y; the local records are brought up to date by OneTimeProductSync.synchronize.
 */
public final class PurchaseTask implements Runnable {
    public final BillingProductManager.OneTimeProductSync sync;
    public final int kind;
    public final List<Purchase> purchases;

    public PurchaseTask(BillingProductManager.OneTimeProductSync sync, int kind, List<Purchase> purchases) {
        this.sync = sync;
        this.kind = kind;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        f2.b_2 billingClient = sync.outer().cacheProvider.get().billingClient;
        // With no client, or when it is not ready, the purchases are left for a later run.
        if (billingClient == null || !billingClient.e()) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Only purchased items are consumed; pending ones (state 2) wait.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            String token = purchase.getPurchaseToken();
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            com.google.android.gms.internal.firebase_auth_api.i_2 consumeParams = new com.google.android.gms.internal.firebase_auth_api.i_2();
            consumeParams.m = token;
            billingClient.d(consumeParams, new e7.y(sync, 2, token));
        }
    }
}
