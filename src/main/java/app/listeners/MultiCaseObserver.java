/*
 * One observer class serves six screens. The kind given at construction selects a case, target is
 * cast to that case's activity or view model, and each emitted value is cast to the type that case
 * expects. Case 0 fills the exclusion app list or shows a load error, and case 1 relaunches
 * purchase registration for a chosen record. Case 2 turns verification results into the
 * registration screen's final state, case 3 labels the dark mode setting, case 4 refills the
 * traffic list, and any other kind forwards an integer to PurchaseViewModel.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Observer;

import app.billing.PurchaseInfo;
import app.billing.PurchaseRecord;
import androidx.core.content.ContextCompat;
import app.exclusion.ExclusionAdapter;
import app.exclusion.ExclusionComparator;
import billing.BillingFlowConsumer;
import billing.PlayBillingProvider;
import app.traffic.TrafficAdapter;
import com.lanlalin.common.Result;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.ManageExclusionActivity;
import com.lanlalin.netgood.ui.activities.PurchaseHistoryActivity;
import com.lanlalin.netgood.ui.activities.RegisterPurchaseActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.activities.TrafficActivity;
import com.lanlalin.netgood.ui.components.progress.IconCircleProgressBar;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;
import com.lanlalin.netgood.ui.viewmodel.RegisterPurchaseViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class MultiCaseObserver implements Observer<Object> {
    /**
     * Fixed at construction; values 0 to 4 are named cases, and anything else takes the default.
     */
    public final int kind;
    public final Object target;

    /**
     * @param kind   which case runs.
     * @param target the object that case acts on.
     */
    public MultiCaseObserver(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(final Object value) {
        switch (kind) {
        case 0: {
            ManageExclusionActivity activity = (ManageExclusionActivity) target;
            Result result = (Result) value;
            // The progress indicator is hidden first, so it disappears on both the error path and
            // the success path.
            activity.binding.progress.setVisibility(View.GONE);
            // Fails unless the result succeeded with a non-empty list; for example, a success
            // carrying an empty list still counts as a failure. On failure loadFailed is set, and
            // an error dialog appears whose dismissal finishes the activity through
            // ExclusionDismissListener.
            if (!(result.isSuccess() && result.getData() != null && !((List) result.getData()).isEmpty())) {
                activity.loadFailed = true;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle(R.string.error_no_feature);
                builder.setCancelable(true);
                builder.setMessage(R.string.error_load_applist);
                builder.setPositiveButton(android.R.string.ok, new DialogButtonListener(1));
                builder.setOnDismissListener(new ExclusionDismissListener(activity));
                builder.create().show();
                // Leaves the case without touching the list or the adapter.
                break;
            }
            activity.binding.appList.setVisibility(View.VISIBLE);
            List apps = (List) result.getData();
            Collection exclusions = activity.viewModel.getExclusions();
            if (apps == null || apps.size() == 0) {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_round_android_24);
                List data;
                data = (List) exclusions.stream().map(new ExclusionMapper(0, drawable)).collect(
                    Collectors.toList());
                activity.adapter.items.clear();
                activity.adapter.items.addAll(data);
            } else {
                activity.adapter.items.clear();
                activity.adapter.items.addAll(apps);
            }

            // The selection set is replaced by the stored exclusions, whichever apps are listed.
            activity.adapter.selected.clear();
            activity.adapter.selected.addAll(exclusions);
            ExclusionAdapter adapter = activity.adapter;
            // The comparator is built over the adapter, so sorting runs only after both items and
            // selected are refilled. notifyDataSetChanged then redraws the whole list.
            adapter.items.sort(new ExclusionComparator(adapter));
            adapter.notifyDataSetChanged();
        }
        break;
        case 1: {
            PurchaseHistoryActivity activity = (PurchaseHistoryActivity) target;
            PurchaseRecord record = (PurchaseRecord) value;
            ArrayList<PurchaseInfo> purchases;
            // A single record is wrapped in a one-element mutable list for the purchase registration.
            purchases = new ArrayList<>(Collections.singletonList(new PurchaseInfo(record)));
            // It verifies the purchase again; TaskCallback.b shows the outcome on this screen.
            activity.purchaseLauncher.launch(purchases);
        }
        break;
        case 2: {
            RegisterPurchaseActivity activity = (RegisterPurchaseActivity) target;
            List<Pair<PurchaseRecord, Object>> results;
            results = (List<Pair<PurchaseRecord, Object>>) value;
            IconCircleProgressBar.PresetAlert errorPreset = IconCircleProgressBar.PresetAlert.Error;
            // An empty result list is treated as a network error. Controls are shown, the error
            // alert and retry button appear, and no entry is processed.
            if (results.isEmpty()) {
                activity.setControlsVisible(true, true);
                activity.binding.title.setText(R.string.purchase_process_error_title);
                activity.binding.message.setText(R.string.purchase_process_error_network);
                activity.binding.progress.setPresetAlert(errorPreset);
                activity.binding.retryButton.setVisibility(View.VISIBLE);
                break;
            }

            // failed and pending summarize all entries, and failedTokens collects the purchase
            // tokens of entries with status -3.
            boolean failed = false;
            boolean pending = false;
            final List<Object> failedTokens;
            failedTokens = new ArrayList<>();

            for (Pair<PurchaseRecord, Object> pair : results) {
                PurchaseRecord record = pair.first;
                // The status field holds the code read below: 0 handled here, 2 pending,
                // -3 failed with token, anything else failed.
                int status = record.status;
                // Status 0 starts follow-up billing work for the entry and leaves both outcome
                // flags alone. In-app products go to BillingFlowConsumer on the billing client if
                // one is present, and other types trigger a product query by id and type.
                if (status == 0) {
                    if ("inapp".equals(record.productType)) {
                        PlayBillingProvider billingProvider = activity.viewModel.billingManager;
                        billingProvider.getBillingClient().ifPresent(
                            new BillingFlowConsumer(billingProvider, 0, "inapp"));
                        continue;
                    }
                    RegisterPurchaseViewModel viewModel = activity.viewModel;
                    viewModel.billingManager.queryProduct(pair.first.getProductId(), pair.first.productType);
                    continue;
                }
                if (status == 2) {
                    pending = true;
                    continue;
                }
                // Status -3 records the token and then falls through to set failed.
                if (status == -3) {
                    failedTokens.add(record.purchaseToken);
                }
                // Every other status counts as a failure.
                failed = true;
            }

            // This is the success path. For example, statuses [0, 2] leave failed false and
            // pending true, giving RESULT_CANCELED with the pending text, while statuses [0] give
            // RESULT_OK with the verified title and the message hidden. completed is set in both
            // cases, and a task is posted to the root view after 2000 ms.
            if (!failed) {
                activity.completed = true;
                if (pending) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.binding.progress.setPresetAlert(
                        IconCircleProgressBar.PresetAlert.Info);
                    activity.binding.title.setText(R.string.purchase_process_pending_title);
                    activity.binding.message.setText(R.string.purchase_process_pending_message);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                    activity.binding.progress.setPresetAlert(
                        IconCircleProgressBar.PresetAlert.Success);
                    activity.binding.title.setText(R.string.purchase_process_verified);
                    activity.binding.message.setVisibility(View.GONE);
                }
                activity.binding.root.postDelayed(new androidx.activity.l_2(15, activity), 2000L);
                break;
            }

            // From here on, at least one entry failed.
            activity.setControlsVisible(true, true);

            // With no -3 entries, the message comes from the first entry with status -1 or -2,
            // scanned in list order. For example, statuses [1, -2] show the rejected message and
            // return before the status 1 check.
            if (failedTokens.size() <= 0) {
                activity.binding.progress.setPresetAlert(errorPreset);
                for (Pair<PurchaseRecord, Object> pair : results) {
                    switch (pair.first.status) {
                    case -1:
                        activity.binding.progress.setPresetAlert(errorPreset);
                        activity.binding.title.setText(R.string.purchase_process_error_title);
                        activity.binding.message.setText(R.string.purchase_process_error_disabled);
                        return;
                    case -2:
                        activity.binding.progress.setPresetAlert(errorPreset);
                        activity.binding.title.setText(R.string.purchase_process_error_title);
                        activity.binding.message.setText(R.string.purchase_process_error_rejected);
                        return;
                    }

                }
                // Reached only when no entry has -1 or -2. Each status 1 entry shows the canceled
                // state, hides the controls and posts a task after 3000 ms. With no status 1
                // entry, only the error alert set above changes, and the title and message keep
                // their earlier text.
                for (Pair<PurchaseRecord, Object> pair : results) {
                    if (pair.first.status == 1) {
                        activity.binding.progress.setPresetAlert(
                            IconCircleProgressBar.PresetAlert.Warning);
                        activity.binding.title.setText(R.string.purchase_process_canceled);
                        activity.binding.message.setText(R.string.purchase_process_canceled_message);
                        activity.setControlsVisible(false, false);
                        activity.binding.root.postDelayed(
                            new androidx.activity.l_2(15, activity), 3000L);
                    }
                }
                return;
            }

            // Reached only when some entry had status -3. The list is rebuilt from the entries
            // ExclusionOrPurchaseFilter(1) accepts against those tokens, then retry is offered.
            List filtered;
            filtered = (List) activity.pendingPurchases.stream().filter(new ExclusionOrPurchaseFilter(1, (ArrayList) failedTokens)).collect(
                Collectors.toList());
            // pendingPurchases is cleared and refilled in place, so the same list object is kept.
            activity.pendingPurchases.clear();
            activity.pendingPurchases.addAll(filtered);

            // Same error text and retry button as the empty-result case.
            activity.binding.title.setText(R.string.purchase_process_error_title);
            activity.binding.message.setText(R.string.purchase_process_error_network);
            activity.binding.progress.setPresetAlert(errorPreset);
            activity.binding.retryButton.setVisibility(View.VISIBLE);
        }
        break;
        case 3: {
            SettingsActivity activity = (SettingsActivity) target;
            // For example, MODE_NIGHT_YES gives dark_mode_on and MODE_NIGHT_NO gives
            // dark_mode_off. Any other value, such as the follow-system mode, gives
            // dark_mode_follow_sys. Unboxing throws if the value is null.
            int darkMode = (Integer) value;
            activity.binding.darkModeItem.summary.setText(darkMode == AppCompatDelegate.MODE_NIGHT_NO ?
                                                    R.string.dark_mode_off :
                                                    darkMode == AppCompatDelegate.MODE_NIGHT_YES ?
                                                        R.string.dark_mode_on :
                                                        R.string.dark_mode_follow_sys);
        }
        break;
        case 4: {
            TrafficActivity activity = (TrafficActivity) target;
            List packageList = (List) value;
            // hasData is true when at least one entry passes FilterPredicate(1); an empty list
            // gives false.
            activity.hasData = packageList.stream().anyMatch(new FilterPredicate(1));
            // Bind data
            TrafficAdapter adapter = activity.adapter;
            // Items are replaced rather than merged, so an empty list leaves the adapter empty.
            adapter.items.clear();
            if (packageList.size() > 0) {
                adapter.items.addAll(packageList);
            }
            adapter.notifyDataSetChanged();
            // Asks Android to rebuild the options menu after hasData and the list have changed.
            activity.invalidateOptionsMenu();
        }
        break;
        default: {
            // Unboxing the value throws if it is null.
            PurchaseViewModel.updatePurchasedState((PurchaseViewModel) target, (Integer) value);
        }
        break;
        }
    }
}
