package app.tasks;

import billing.BillingProductManager;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Runs one of several actions picked by caseId, with first and second cast to whatever that case
 * expects. Note the constructor order (first, caseId, second). Only the billing branch is left:
 * the other ids were library internals that nothing runs.
 */
public final class JobRunnable implements Runnable {
   public final int caseId;
   public final Object first;
   public final Object second;

   public JobRunnable(Object first, int caseId, Object second) {
      this.caseId = caseId;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      switch (this.caseId) {
         default: {
            BillingProductManager.OneTimeProductSync sync = (BillingProductManager.OneTimeProductSync)this.first;
            List<Purchase> purchases = (List<Purchase>)this.second;
            f2.b_2 billingClient = sync.outer().cacheProvider.get().billingClient;
            // With no client, or when e() is false, the purchases are ignored.
            if (billingClient != null && billingClient.e()) {
               for (Purchase purchase : purchases) {
                  // getPurchaseState maps the JSON purchaseState 4 to 2 (pending) and anything else,
                  // a missing state too, to 1. Only purchases at 1 are consumed.
                  if (purchase.getPurchaseState() == 1) {
                     String token = purchase.getPurchaseToken();
                     // Throwing here stops the loop. Consume calls already made for earlier
                     // purchases stand.
                     if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                     }

                     com.google.android.gms.internal.firebase_auth_api.i_2 consumeParams = new com.google.android.gms.internal.firebase_auth_api.i_2();
                     consumeParams.m = token;
                     billingClient.d(consumeParams, new e7.y(sync, 2, token));
                  }
               }
            }

            return;
         }
      }
   }
}
