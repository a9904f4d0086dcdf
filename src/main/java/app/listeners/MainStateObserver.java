/*
 * Observer for the main activity whose kind selects what it handles. Kind 0 receives the
 * subscription, records whether the user is premium, and posts a UI update to the coordinator
 * layout. Any other kind receives traffic data, shows it on the free-tier sheet, and submits a
 * background traffic load whose result goes to a callback bound to the traffic view model.
 */
package app.listeners;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.async.TaskRunner;
import app.core.DispatchRunnable;
import app.firebase.bridge.TaskCallback;
import entity.SubscriptionEntity;
import app.tasks.ActionRunnable;
import app.tasks.SheetsBinding;
import util.AppUtils;

import com.lanlalin.netgood.providers.traffic.data.TrafficDto;
import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.components.layout.FreemiumSheetView;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import i7.LoadTrafficTask;

public final class MainStateObserver implements Observer {

    public final int kind;

    public final MainActivity activity;

    public MainStateObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        if (this.kind != 0) {
            TrafficDto dto = (TrafficDto) obj;
            SheetsBinding sheetsBinding = this.activity.freemiumSheet;
            if (sheetsBinding != null) {
                ((FreemiumSheetView) sheetsBinding.sheetView).setTraffic(dto);
                TrafficViewModel model = this.activity.trafficViewModel;
                var repository = model.repository;
                repository.getClass();
                // The task runs on the task runner, and its result is passed to TaskCallback kind
                // 0 with the model. Nothing is loaded when there is no free-tier sheet.
                TaskRunner.submit(new LoadTrafficTask(3, repository)).then(new TaskCallback(0, model));
            }
        } else {
            SubscriptionEntity subscription = (SubscriptionEntity) obj;
            this.activity.getClass();
            // Every refresh is logged at warning level, including a null subscription.
            Log.w("MainActivity", "premium refreshed, premium = " + AppUtils.toLogString(subscription));
            // A null subscription means not premium. isPremium is set before posting, so the
            // posted runnable sees the new value when it runs on the UI thread.
            if (subscription == null) {
                this.activity.isPremium = false;
                this.activity.binding.coordinator.post(new ActionRunnable(6, this.activity));
            } else {
                this.activity.isPremium = true;
                // Both runnables use kind 6, but only this one carries the subscription.
                this.activity.binding.coordinator.post(new DispatchRunnable(this.activity, 6, subscription));
            }
        }
    }
}
