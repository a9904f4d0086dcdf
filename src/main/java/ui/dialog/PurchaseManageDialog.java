/*
 * A bottom sheet that manages one purchase. onCreate takes the activity-scoped PurchaseViewModel.
 * onCreateView inflates dialog_manage_purchase, requires four children and builds a
 * ManagePurchaseBinding. It then observes selectedPurchase for the view's lifetime and, when the
 * arguments carry a non-empty "arg_type" and "arg_id", clears selectedPurchase and runs a
 * QueryRunnable on the shared thread pool. bindMainAction attaches a listener through the binding,
 * so it relies on onCreateView having run and onDestroyView not yet.
 */
package ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lanlalin.netgood.R;
import app.async.TaskExecutors;
import app.listeners.ActivityStateObserver;
import app.listeners.MultiActionClickListener;
import app.tasks.QueryRunnable;
import com.lanlalin.netgood.ui.components.MenuItemView2;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import util.AppUtils;
import views.ManagePurchaseBinding;
import views.ViewBinder;

public class PurchaseManageDialog extends HiltBottomSheetDialog {
    public PurchaseViewModel viewModel;
    public ManagePurchaseBinding binding;

    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping to the activity means selectedPurchase may still hold a value from an earlier
        // opening of this sheet.
        PurchaseViewModel vm = new ViewModelProvider(requireActivity())
                .get(PurchaseViewModel.class);

        this.viewModel = vm;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.dialog_manage_purchase,
                container,
                false);

        // Id of the view reported when a required child is missing
        int missingId = R.id.btn_action;
        // missingId is set before each nested lookup, so the exception names the first child that
        // is absent.
        MenuItemView2 btnAction = (MenuItemView2) ViewBinder.findChildViewById(v, R.id.btn_action);
        if (btnAction != null) {
            missingId = R.id.btn_main_action;
            MenuItemView2 btnMainAction = (MenuItemView2) ViewBinder.findChildViewById(v, R.id.btn_main_action);
            if (btnMainAction != null) {
                missingId = R.id.group_action;
                LinearLayout groupAction = (LinearLayout) ViewBinder.findChildViewById(v, R.id.group_action);
                if (groupAction != null) {
                    missingId = R.id.purchased_item;
                    PurchasedItemView purchasedItem = (PurchasedItemView) ViewBinder.findChildViewById(v, R.id.purchased_item);
                    if (purchasedItem != null) {
                        // binding is kept until onDestroyView() sets it back to null.
                        ManagePurchaseBinding binding = new ManagePurchaseBinding((LinearLayout) v, btnAction, btnMainAction, groupAction, purchasedItem);
                        this.binding = binding;
                        PurchaseViewModel viewModel1 = this.viewModel;

                        // Using the view's lifecycle owner removes the observer when the view is
                        // destroyed, so it never fires after onDestroyView has cleared binding.
                        viewModel1.selectedPurchase.observe(getViewLifecycleOwner(), new ActivityStateObserver(3, this));

                        boolean hasData = false;
                        Bundle args = getArguments();

                        if (args != null) {
                            // Absent keys default to "", which isNullOrEmpty rejects just as it
                            // rejects null.
                            String type = args.getString("arg_type", "");
                            String id = args.getString("arg_id", "");

                            if (!AppUtils.isNullOrEmpty(type) && !AppUtils.isNullOrEmpty(id)) {
                                // The old purchase is cleared before the task is queued, so the
                                // shared view model does not show the earlier purchase while the
                                // query runs.
                                viewModel1.selectedPurchase.setValue(null);
                                // The query runs on TaskExecutors.threadPool rather than on the
                                // main thread.
                                TaskExecutors.threadPool.execute(new QueryRunnable(viewModel1, type, id, 2));

                                hasData = true;
                            }
                        }

                        // Nothing to show without a purchase type and id
                        if (!hasData) {
                            // Without both type and id, the dialog is dismissed, yet the view is
                            // still returned below.
                            dismiss();
                        }

                        // This is the same view that was inflated as v.
                        return (LinearLayout) this.binding.root;
                    }
                }
            }
        }
        // This is reached when any required child is missing; for example, an absent
        // purchased_item leaves missingId at R.id.purchased_item.
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Valid only while binding is set, from onCreateView until onDestroyView(). Outside that
     * window it throws a NullPointerException.
     */
    public final void bindMainAction(String actionUrl) {
        MenuItemView2 btn = (MenuItemView2) binding.secondaryAction;
        // Each call replaces any earlier click listener on that view.
        btn.setOnClickListener(new MultiActionClickListener(this, 3, actionUrl));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference stops the fragment, which can outlive its view, from holding the
        // destroyed view hierarchy.
        this.binding = null;
    }
}
