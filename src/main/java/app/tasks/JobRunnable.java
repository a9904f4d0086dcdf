package app.tasks;

import android.app.job.JobParameters;
import android.app.job.JobService;

import billing.BillingProductManager;

/* (library internals: see kinds 0-8 below)
import c6.h_2$a;
*/

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

/* (library internals: see kinds 0-8 below)
import j6.a0_2;
*/

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one of several actions picked by caseId, with first and second cast to whatever that case
 * expects. Note the constructor order (first, caseId, second). Unknown ids take the billing
 * branch.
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
         /*
          * Kinds 0-8 are library internals merged into this class (Room, WorkManager, DataTransport,
          * Firebase, Crashlytics) that the app never builds; they stay out of the build, as the
          * files that pom.xml excludes do.
         case 0: {
            k_2 client = (k_2)this.first;
            String[] tables = (String[])this.second;
            i_2 tracker = client.b;
            // One copy, made outside the lock, is shared by every observer. The caller's array is
            // not passed on, and a null array throws here.
            String[] tablesCopy = Arrays.copyOf(tables, tables.length);
            // The loop holds the lock of the map it walks, so code that locks the same object
            // cannot change the map mid-iteration. Observers that are k_2$a are skipped.
            synchronized(tracker.k) {
               Iterator<Map.Entry<i_2.c_2, i_2.d>> iterator = tracker.k.iterator();

               while(iterator.hasNext()) {
                  Map.Entry<i_2.c_2, i_2.d> entry = iterator.next();
                  i_2.c_2 observer = entry.getKey();
                  i_2.d wrapper = entry.getValue();
                  if (!(observer instanceof k_2$a)) {
                     wrapper.b(tablesCopy);
                  }
               }

               return;
            }
         }
         case 1:
            throw null;
         case 2: {
            Runnable command = (Runnable)this.first;
            z_2 executor = (z_2)this.second;

            // executor.a() runs even when command throws. The exception still propagates.
            try {
               command.run();
               return;
            } finally {
               executor.a();
            }
         }
         case 3: {
            List<w1.a_2> listeners = (List<w1.a_2>)this.first;
            y1.h_2 tracker = (y1.h_2)this.second;

            for (w1.a_2 listener : listeners) {
               listener.a(tracker.e);
            }

            return;
         }
         case 4: {
            b2.x_2 worker = (b2.x_2)this.first;
            c2.c_2 future = (c2.c_2)this.second;
            if (!(worker.m.m instanceof c2.a_2.b_2)) {
               future.k(worker.p.a());
               return;
            }

            // Passing true allows a running computation to be interrupted.
            future.cancel(true);
            return;
         }
         case 5: {
            JobService service = (JobInfoSchedulerService)this.first;
            JobParameters params = (JobParameters)this.second;
            // false tells JobScheduler not to reschedule this job.
            service.jobFinished(params, false);
            return;
         }
         case 6: {
            Map.Entry entry = (Map.Entry)this.first;
            v6.a_2 event = (v6.a_2)this.second;
            ((v6.b_2)entry.getKey()).a(event);
            return;
         }
         case 7: {
            Runnable task = (Runnable)this.first;
            c6.h_2.b_2 completer = (c6.h_2.b_2)this.second;

            // Any Exception from task.run() or from the completion step goes to the completer
            // rather than out of run. Errors still propagate.
            try {
               task.run();
               c6.h_2 future = ((h_2$a)completer).this$0;
               Object nullValue = p.a_2.s;
               if (p.a_2.r.b(future, null, nullValue)) {
                  p.a_2.g(future);
               }

               return;
            } catch (Exception e) {
               ((h_2$a)completer).a(e);
               return;
            }
         }
         case 8: {
            n6.b_2 queue = (n6.b_2)this.first;
            CountDownLatch latch = (CountDownLatch)this.second;
            g2.d priority = g2.d.HIGHEST;
            g2.f_2<a0_2> transport = queue.g;
            // This throws before countDown, so a thread waiting on the latch is not released.
            if (!(transport instanceof j2.u_2)) {
               throw new IllegalArgumentException("Expected instance of TransportImpl.");
            }

            j2.j_2 transportContext = ((j2.u_2)transport).a.e(priority);
            j2.w.a().d.a(transportContext, 1);
            latch.countDown();
            return;
         }
         */
         default: {
            BillingProductManager.OneTimeProductSync sync = (BillingProductManager.OneTimeProductSync)this.first;
            List<Purchase> purchases = (List<Purchase>)this.second;
            f2.b_2 billingClient = sync.outer().cacheProvider.get().billingClient;
            // With no client, or when e() is false, the purchases are ignored.
            if (billingClient != null && billingClient.e()) {
               for (Purchase purchase : purchases) {
                  // purchaseState comes from the purchase JSON, defaulting to 1. The value 4 maps
                  // to 2 and anything else maps to 1. Only purchases that map to 1 are consumed,
                  // so a missing state counts as consumable.
                  if (purchase.getPurchaseState() == 1) {
                     String token = purchase.getPurchaseToken();
                     // Throwing here stops the loop. Consume calls already made for earlier
                     // purchases stand.
                     if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                     }

                     com.google.android.gms.internal.firebase_auth_api.i_2 consumeParams = new com.google.android.gms.internal.firebase_auth_api.i_2();
                     consumeParams.m = token;
                     billingClient.d(consumeParams, new e7.ConsumeResultLogger(sync, 2, token));
                  }
               }
            }

            return;
         }
      }
   }
}
