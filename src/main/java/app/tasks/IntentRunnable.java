package app.tasks;

import android.content.Intent;

import control.TrafficController;

import l8.Preferences;

import rating.RatingPrompt;

/**
 * Picks its action by caseId, and each case casts first, second and third to its own types.
 * Unknown ids run the rating branch.
 */
public final class IntentRunnable implements Runnable {
   public final int caseId;
   public final Object first;
   public final Object second;
   public final Object third;

   public IntentRunnable(Object first, Object second, Object third, int caseId) {
      this.caseId = caseId;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      switch (caseId) {
         /* Kinds 0 to 3 are library internals merged in here (Room's query interceptor, Firebase's delegating
            executor, the messaging intent service, Remote Config's listener); nothing in the app builds them and their
            types are not on the class path, so they stay as text only.
         case 0: {
            i1.e_2 query = (i1.e_2)second;
            query.f();
            throw null;
         }
         case 1: {
            c6.g_2 executor = (c6.g_2)first;
            Runnable runnable = (Runnable)second;
            c6.h_2.b_2 completer = (c6.h_2.b_2)third;
            // JobRunnable case 7 runs the runnable and reports any Exception to the completer.
            JobRunnable task = new JobRunnable(runnable, 7, completer);
            executor.m.execute(task);
            return;
         }
         case 2: {
            e7.i_2 service = (e7.i_2)first;
            Intent intent = (Intent)second;
            y3.h_2 completion = (y3.h_2)third;

            try {
               service.c(intent);
               return;
            } finally {
               // Runs whether or not service.c throws.
               completion.b(null);
            }
         }
         case 3: {
            g3.b_2 listener = (g3.b_2)first;
            String key = (String)second;
            i7.d value = (i7.d)third;
            listener.a(key, value);
            return;
         }
         */
         default: {
            TrafficController controller = (TrafficController)first;
            RatingPrompt prompt = (RatingPrompt)second;
            Preferences preferences = (Preferences)third;
            if (controller.active.get()) {
               // The prompt is shown before the next time is stored.
               prompt.show();
               // Next rating request two days from now.
               Long nextMillis = System.currentTimeMillis() + 172800000L;
               preferences.store.put(Long.class, nextMillis, "exp_rating_next_millis");
            } else {
               // An inactive controller calls a then b on config and skips the prompt. No next
               // time is stored.
               h7.TrafficControllerConfig config = controller.config;
               config.a();
               config.b();
               prompt.skip();
            }
         }
      }
   }
}
