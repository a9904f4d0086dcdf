package app.tasks;

import billing.BillingProductManager;

import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import control.TrafficController;

import repository.TrafficRepository;
import data.TrafficSynchronizer;

import app.async.TaskRunner;
import app.firebase.bridge.TaskCallback;
import app.listeners.FreemiumSheetInflateListener;

import app.vpn.ServerLoader;

/**
 * Runs one of several unrelated actions picked by caseId. The payload is cast to the type that
 * case expects, so a mismatched pair fails with ClassCastException when run, not when built. Any
 * caseId outside 3–7 takes the TrafficViewModel branch.
 */
public final class ActionRunnable implements Runnable {
   public final int caseId;
   public final Object payload;

   public ActionRunnable(int caseId, Object payload) {
      this.caseId = caseId;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch (caseId) {
         case 3:
            BillingProductManager.SubscriptionSync.syncSubscriptions((BillingProductManager.SubscriptionSync)payload);
            return;
         case 4: {
            TrafficController controller = (TrafficController)payload;
            // Only an inactive controller dispatches SynchronizeTraffic here. An active one passes
            // its synchronizer and itself to chained tasks instead.
            if (controller.active.get()) {
               TrafficSynchronizer synchronizer = controller.synchronizerProvider.get();
               TaskRunner.submit(synchronizer).addListener(new TaskCallback(11, controller));
               return;
            }

            controller.dispatch(TrafficController.Action.SynchronizeTraffic);
            return;
         }
         case 5:
            ((ServerLoader)payload).load();
            return;
         case 6: {
            MainActivity activity = (MainActivity)payload;
            // A stub that still has a parent has not been inflated yet.
            boolean notInflated = activity.binding.freemiumSheetStub.getParent() != null;
            // inflate() detaches the stub, so later runs reach the else branch. The listener is
            // set first so that it sees this inflation.
            if (notInflated) {
               activity.binding.freemiumSheetStub.setOnInflateListener(new FreemiumSheetInflateListener(activity));
               activity.binding.freemiumSheetStub.inflate();
            } else {
               activity.showFreemiumSheet();
            }

            return;
         }
         case 7: {
            v7.SingleEvent target = (v7.SingleEvent)payload;

            // Only IllegalStateException from setValue switches to postValue. Any other exception leaves run.
            try {
               target.setValue(null);
               return;
            } catch (IllegalStateException e) {
               target.postValue(null);
               return;
            }
         }
         default: {
            TrafficViewModel model = (TrafficViewModel)payload;
            TrafficRepository repository = model.repository;
            // refresh runs before getAll, so the list posted to trafficEntries is read after the
            // refresh.
            repository.packages().refresh();
            model.trafficEntries.postValue(repository.packages().getAll());
         }
      }
   }
}
