/*
 * Looks up one stored purchase for a PurchaseViewModel and publishes it to that model's
 * selectedPurchase. Only caseId 2 has a branch, so any other caseId makes run return without doing
 * anything.
 */
package app.tasks;

import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import app.billing.PurchaseRecord;

/**
 * Picks its action by caseId. The constructor takes first, second, third, then caseId. Case 2
 * looks up a purchase.
 */
public final class QueryRunnable implements Runnable {
   public final int caseId;
   public final Object first;
   public final Object second;
   public final Object third;

   public QueryRunnable(Object first, Object second, Object third, int caseId) {
      this.caseId = caseId;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      switch (caseId) {
         case 2: {
            PurchaseViewModel model = (PurchaseViewModel)first;
            String productType = (String)second;
            String productId = (String)third;
            // Only the exact, case-sensitive string "inapp" selects the product table. A null or
            // any other product type falls through to the subscription table.
            boolean inApp = "inapp".equals(productType);
            AppDatabase database = model.database;
            PurchaseRecord record;
            if (inApp) {
               record = database.productDao().findByProductId(productId);
            } else {
               record = database.subscriptionDao().findByProductId(productId);
            }

            // The record is posted exactly as the DAO returned it, with no null check.
            model.selectedPurchase.postValue(record);
            return;
         }
      }
   }
}
