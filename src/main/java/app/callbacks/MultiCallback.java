/*
 * One class serves as several callback types, and its kind field picks the behaviour for each
 * incoming call. The target is cast per branch, so a target of the wrong type for its kind fails
 * with ClassCastException. Activity results use kinds 7, 8 and 9, with every other kind treated as
 * VPN consent. Async results use kind 14 for purchase registration, with any other kind treated as
 * traffic data. The run method ignores kind.
 */
package app.callbacks;

import android.app.Activity;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.activities.VPNConsentActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;
import com.lanlalin.netgood.ui.viewmodel.RegisterPurchaseViewModel;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.async.AsyncResult;
import app.async.TaskRunner;
import billing.SwitchFunction;
import app.listeners.DismissClickListener;
import dialogs.DialogCallback;
import repository.TrafficRepository;
import app.billing.PurchaseRecord;
import consumers.ValueConsumer;
import settings.ResultCodeConsumer;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

final public class MultiCallback implements TaskRunner.Action, ActivityResultCallback, ValueConsumer,
    PurchasedItemView.PurchaseClickListener, PurchasedItemView.RetryListener
{

    public final int kind;
    public final Object target;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {

        switch (kind) {

            case 7: {
                MainActivity activity = (MainActivity) target;
                Boolean overlayAccess = (Boolean) result;
                // The waiting flag is cleared whatever the outcome, before the result is checked.
                activity.awaitingPermission = false;
                // A null result counts as false, so the sheet is collapsed only on an explicit
                // true and only when a behaviour exists.
                boolean overlay = Optional.ofNullable(overlayAccess).orElse(false);
                if (overlay) {
                    BottomSheetBehavior<View> behavior = activity.bottomSheetBehavior;
                    if (behavior != null) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
                return;
            }
            case 8: {
                SettingsActivity activity = (SettingsActivity) target;
                ActivityResult activityResult = (ActivityResult) result;
                // A null result skips everything, and so does SwitchFunction(4) returning null,
                // because Optional.map then yields empty and the consumer never runs.
                Optional.ofNullable(activityResult).map(
                    new SwitchFunction(4)
                ).ifPresent(
                    new ResultCodeConsumer(1, activity)
                );
                return;
            }

            case 9: {
                StartupActivity activity = (StartupActivity) target;
                Boolean overlayAccess = (Boolean) result;
                boolean granted = Optional.ofNullable(overlayAccess).orElse(false);
                // True shows the progress indicator if the binding is set, then continues startup.
                // False or null ends the app instead.
                if (granted) {
                    androidx.appcompat.widget.ActivityStartupBinding binding = activity.binding;
                    if (binding != null) {
                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) binding.startupProgress;
                        progressIndicator.setVisibility(View.VISIBLE);
                    }
                    activity.proceed();
                } else {
                    // Closes every activity in the task, then kills this process, with
                    // System.exit(0) as the last step.
                    activity.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                return;
            }

            default: {
                // Every kind other than 7, 8 and 9 ends up here. Unlike the branches above, the
                // result must not be null, since getResultCode is called on it directly.
                VPNConsentActivity activity = (VPNConsentActivity) target;
                ActivityResult activityResult = (ActivityResult) result;
                // Any other code is reported to the caller as RESULT_CANCELED, and the decline
                // dialog is shown.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setTitle(R.string.vpn_consent_decline_title);
                    builder.setMessage(R.string.vpn_consent_decline_message);
                    builder.setCancelable(true);
                    builder.setPositiveButton(android.R.string.ok, new DismissClickListener(3));
                    // The dialog is cancelable, so this listener runs both when OK dismisses it
                    // and when it is cancelled.
                    builder.setOnDismissListener(new DialogCallback(1, activity));
                    builder.show();
                }
                return;
            }

        }

    }

    /**
     * Ignores kind. The target must always be a TrafficRepository.
     */
    @Override
    public void run() {
        TrafficRepository state = (TrafficRepository) target;
        state.usage().refresh();
    }

    @Override
    public void onResult(AsyncResult result) {

        switch (kind) {

            case 14: {
                RegisterPurchaseViewModel viewModel = (RegisterPurchaseViewModel) target;
                // The registering flag is reset before the outcome is inspected, so it clears on
                // success and on failure alike.
                viewModel.registering.set(false);
                boolean success = result.isSuccessful();
                if (success) {
                    // The task result is cast without a check to a list of record and exception
                    // pairs. A wrong element type only surfaces later, when observers read the
                    // pairs.
                    List<Pair<PurchaseRecord, Exception>> failures = (List) result.getResult();
                    viewModel.failures.setValue(failures);
                } else {
                    // A failed task publishes an empty list, the same value as a successful task
                    // with no failures.
                    viewModel.failures.setValue(Collections.emptyList());
                }
                return;
            }

            default: {
                TrafficViewModel viewModel = (TrafficViewModel) target;
                // Any kind other than 14 clears the per-day usage to null, whatever the result
                // says.
                viewModel.usageByDay.setValue(null);
                return;
            }

        }

    }

}
