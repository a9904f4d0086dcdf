/*
 * Dialog button handler whose kind picks one of four confirm actions, each on a different activity
 * type that owner must match. Kind 0 hands off to the exclusion screen, and kind 1 runs a
 * repository task in the background and reports to the traffic view model. Kind 2 records terms
 * acceptance and advances startup, and any other kind queues a traffic task on the shared thread
 * pool. Every branch except kind 0 dismisses the dialog here.
 */
package app.listeners;

import android.content.DialogInterface;

import app.async.TaskExecutors;
import app.async.TaskRunner;
import app.base.BaseActivity;
import app.callbacks.MultiCallback;
import app.tasks.ActionRunnable;
import com.lanlalin.netgood.ui.activities.ManageExclusionActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.activities.TrafficActivity;
import com.lanlalin.netgood.ui.viewmodel.StartupViewModel;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import repository.TrafficRepository;

public final class MultiActionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseActivity owner;

    public MultiActionDialogListener(final BaseActivity owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
        case 0: {
            ManageExclusionActivity activity = (ManageExclusionActivity) owner;
            // This branch does not dismiss the dialog itself; the static handler receives both the
            // activity and the dialog.
            ManageExclusionActivity.onDialogConfirm(activity, dialog);
        }
        break;
        case 1: {
            SettingsActivity activity = (SettingsActivity) owner;
            final TrafficViewModel viewModel = activity.trafficViewModel;
            TrafficRepository repository = viewModel.repository;
            MultiCallback callback = new MultiCallback(6, repository);
            // The lambda runs the callback and returns null so it can be submitted as a task.
            // MultiCallback(15, viewModel) is then registered on the handle that submit returns.
            TaskRunner.submit(() -> {
                callback.run();
                return null;
            }).addListener(new MultiCallback(15, viewModel));
            // Dismissal does not wait for the background task.
            dialog.dismiss();
        }
        break;
        case 2: {
            StartupActivity activity = (StartupActivity) owner;
            StartupViewModel viewModel = activity.viewModel;
            // The acceptance flag is written as Boolean.TRUE under this key before runNextTask is
            // called.
            viewModel.appState.store.put(Boolean.class, Boolean.TRUE, "user_accepted_terms");
            activity.viewModel.runNextTask();
            dialog.dismiss();
        }
        break;
        default: {
            TrafficActivity activity = (TrafficActivity) owner;
            TrafficViewModel viewModel = activity.viewModel;
            // The task runs on the shared pool, and the dialog closes without waiting for it.
            TaskExecutors.threadPool.execute(new ActionRunnable(8, viewModel));
            dialog.dismiss();
        }
        break;
        }
    }
}
