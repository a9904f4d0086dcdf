package app.tasks;

import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import eb.g_2$b_2$a;

import app.billing.PurchaseRecord;

/**
 * Picks its action by caseId. The constructor takes first, second, third, then caseId. Unknown ids
 * run the failure callback branch.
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
      int caseId = this.caseId;
      Object third = this.third;
      Object second = this.second;
      Object first = this.first;
      switch (caseId) {
         case 0: {
            i1.e_2 query = (i1.e_2)second;
            query.f();
            throw null;
         }
         case 1: {
            c6.g_2 executor = (c6.g_2)first;
            Runnable runnable = (Runnable)second;
            c6.h_2.b_2 completer = (c6.h_2.b_2)third;
            w0.a_2 task = new w0.a_2(runnable, 2, completer);
            // The runnable is not run on this thread. It is submitted to executor.m.
            executor.m.execute(task);
            return;
         }
         case 2: {
            PurchaseViewModel model = (PurchaseViewModel)first;
            String productType = (String)second;
            String productId = (String)third;
            // A null productType is not "inapp", so it is looked up as a subscription.
            boolean inApp = "inapp".equals(productType);
            AppDatabase database = model.database;
            PurchaseRecord record;
            if (inApp) {
               record = database.trafficDao().findByProductId(productId);
            } else {
               record = database.subscriptionDao().findByProductId(productId);
            }

            // The lookup result is posted without a null check.
            model.selectedPurchase.h(record);
            return;
         }
         default: {
            g_2$b_2$a asyncCall = (g_2$b_2$a)first;
            eb.d callback = (eb.d)second;
            Throwable error = (Throwable)third;
            callback.b(asyncCall.this$0, error);
         }
      }
   }
}
