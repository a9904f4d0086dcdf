/*
 * Hands an asynchronous call's callback either the response in third or an IOException with the
 * message "Canceled". Every caseId except 0 takes this delivery branch.
 */
package app.tasks;

import eb.g_2$b_2$a;

import java.io.IOException;

public final class SqlRunnable implements Runnable {
   public final int caseId;
   public final Object first;
   public final Object second;
   public final Object third;

   public SqlRunnable(Object first, Object second, Object third, int caseId) {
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
         case 0:
            throw null;
         default: {
            // first must be the async-call object whose enclosing call is read below, or the cast
            // throws ClassCastException.
            g_2$b_2$a asyncCall = (g_2$b_2$a)first;
            eb.d callback = (eb.d)second;
            eb.y response = (eb.y)third;
            eb.g_2.b_2 call = asyncCall.this$0;
            // When call.n.E() returns true, the response in third is never passed on, and
            // callback.b receives the new IOException instead.
            if (call.n.E()) {
               callback.b(call, new IOException("Canceled"));
            } else {
               callback.a(call, response);
            }
         }
      }
   }
}
