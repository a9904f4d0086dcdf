/*
 * Runs the main screen by wiring parts together in onCreate. It finds the views once into Binding,
 * takes six view models scoped to this activity, registers its result launchers and attaches the
 * listeners and LiveData observers. It then reads and syncs the selected server. onResume
 * refreshes the layout, a free user's traffic and one notice. The listeners and observers call
 * back into the public methods and fields here, so those flags and launchers are state shared
 * between this class and them.
 */
package com.lanlalin.netgood.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.l_2;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import app.listeners.BatterySaverDismissListener;
import app.listeners.DismissClickListener;
import app.listeners.MainActionClickListener;
import app.listeners.MainActivityBase;
import app.listeners.MainErrorObserver;
import app.listeners.MainLayoutRunnable;
import app.listeners.MainSheetClickListener;
import app.listeners.MainStateObserver;
import app.listeners.MainVpnObserver;
import app.listeners.PremiumSheetResultListener;
import app.listeners.VpnToggleListener;
import app.callbacks.MultiCallback;
import app.billing.ProductDetails;
import billing.MappingFunction;
import app.billing.PurchaseInfo;
import app.async.TaskExecutors;
import app.async.TaskRunner;
import app.tasks.IntentRunnable;
import app.tasks.SheetsBinding;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.internal.firebase_auth_api.ServerBarBinding;

import contracts.SettingsContract;
import contracts.StoreContract;
import control.TrafficController;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.SwitchTertiary;
import com.lanlalin.netgood.ui.components.layout.PremiumSheetView;
import com.lanlalin.netgood.ui.viewmodel.AppStateViewModel;
import com.lanlalin.netgood.ui.viewmodel.BillingViewModel;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import entity.SubscriptionEntity;

import rating.RatingPrompt;

import storage.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the VPN switch and its state text, the selected server (tap to pick another)
 * and the bottom sheet with the free-user or subscriber panel. The screen's behaviour lives in the
 * observers and listeners of app.listeners that it registers here.
 */
public class MainActivity extends MainActivityBase {
    /** The views of activity_main that the listeners and observers use. */
    public static final class Binding {
        /**
         * Root view that also carries posted runnables, so they run on the main thread once it is
         * attached.
         */
        public final View coordinator;
        public final TextView vpnLabel;
        public final ServerBarBinding serverBar;
        public final ViewStub freemiumSheetStub;
        public final ViewStub premiumStub;
        public final SwitchTertiary vpnSwitch;
        public final View bottomSheet;
        public final View settingsButton;

        /**
         * Looks up each view once; it must run after setContentView, or every field is null.
         */
        Binding(MainActivity activity) {
            coordinator = activity.findViewById(R.id.coordinator);
            vpnLabel = activity.findViewById(R.id.vpn_label);
            // btn_server must be a Button, or passing it to ServerBarBinding throws
            // ClassCastException.
            serverBar = new ServerBarBinding(activity.findViewById(R.id.server_bar), activity.findViewById(R.id.btn_server));
            freemiumSheetStub = activity.findViewById(R.id.freemium_sheet_stub);
            premiumStub = activity.findViewById(R.id.premium_stub);
            // vpn_switch must be a SwitchTertiary for the same reason.
            vpnSwitch = activity.findViewById(R.id.vpn_switch);
            bottomSheet = activity.findViewById(R.id.bottom_sheet);
            settingsButton = activity.findViewById(R.id.btn_settings);
        }
    }

    /** Hands pending purchases to the registration screen; the result is whether it ended with RESULT_OK. */
    public static final class RegisterPurchaseContract extends ActivityResultContract<List<PurchaseInfo>, Boolean> {
        @Override
        public Intent createIntent(Context context, List<PurchaseInfo> purchases) {
            // The target is named by a string, so a missing class shows up only at launch, as
            // ActivityNotFoundException; the list is copied because the extra needs an ArrayList.
            return new Intent().setClassName(context, "com.lanlalin.netgood.ui.activities.RegisterPurchaseActivity")
                    .putParcelableArrayListExtra("com.example.app.intent.purchase_list", new ArrayList<>(purchases));
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            // Any other code, including RESULT_CANCELED from the back button, gives false.
            return resultCode == RESULT_OK;
        }
    }

    /**
     * Set in onCreate; the listeners and observers reach the views through it.
     */
    public Binding binding;
    public AppStateViewModel appStateViewModel;
    public ConfigViewModel configViewModel;
    public VpnViewModel vpnViewModel;
    public TrafficViewModel trafficViewModel;
    public BillingViewModel billingViewModel;
    public PurchaseViewModel purchaseViewModel;
    /**
     * Empty until onCreate reads the stored region.
     */
    public String currentServerId = "";
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public SheetsBinding freemiumSheet;
    public SheetsBinding premiumSheet;
    /**
     * In onResume, isPremium decides whether the traffic is synced and reloaded.
     */
    public boolean isPremium;
    public boolean wasConnected;
    public boolean hasPendingPurchases;
    public boolean awaitingPermission;
    public ActivityResultLauncher<List<PurchaseInfo>> purchaseLauncher;
    public ActivityResultLauncher<Intent> vpnConsentLauncher;
    public ActivityResultLauncher<String> permissionLauncher;
    public ActivityResultLauncher<Void> settingsLauncher;
    public ActivityResultLauncher<ArrayList<ProductDetails>> storeLauncher;
    /**
     * Read by onResume and showNotice, so it must be set before the first resume.
     */
    public TrafficController trafficController;
    /**
     * Kept so updateVpnSwitch can re-attach the same listener after a silent change, and so the
     * consent callback can call it directly.
     */
    private VpnToggleListener toggleListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        binding = new Binding(this);
        // Activity-scoped, so the same view model instances come back after a configuration
        // change.
        ViewModelProvider provider = new ViewModelProvider(this);
        appStateViewModel = provider.get(AppStateViewModel.class);
        configViewModel = provider.get(ConfigViewModel.class);
        vpnViewModel = provider.get(VpnViewModel.class);
        trafficViewModel = provider.get(TrafficViewModel.class);
        billingViewModel = provider.get(BillingViewModel.class);
        purchaseViewModel = provider.get(PurchaseViewModel.class);

        // After consent the switch handler runs again and now finds the VPN prepared.
        vpnConsentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                toggleListener.onCheckedChanged(binding.vpnSwitch, true);
            } else {
                // A refused consent puts the switch back to off without calling the toggle
                // listener.
                updateVpnSwitch(false, SwitchTertiary.State.OFF);
            }
        });
        // Back from the registration: the purchases and the active subscription are read again.
        purchaseLauncher = registerForActivityResult(new RegisterPurchaseContract(), result -> {
            // Cleared for either result, accepted or not.
            hasPendingPurchases = false;
            billingViewModel.refresh();
            TaskExecutors.threadPool.execute(new l_2(17, purchaseViewModel));
        });
        // The store returns the product whose purchase it started; Play reports the purchase itself.
        storeLauncher = registerForActivityResult(new StoreContract(), productId -> {
            if (productId != null) {
                billingViewModel.refresh();
            }
        });

        // Launchers are registered in onCreate because registering after the activity has started
        // throws IllegalStateException.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MultiCallback(7, this));

        // Settings answers 0 when the user went on to the store, so premium is refreshed then.
        settingsLauncher = registerForActivityResult(new SettingsContract(), new PremiumSheetResultListener(this));
        // The input type is Void, so null is the only value to launch with.
        binding.settingsButton.setOnClickListener(v -> settingsLauncher.launch(null));

        toggleListener = new VpnToggleListener(this);
        binding.vpnSwitch.setOnCheckedChangeListener(toggleListener);
        binding.serverBar.btnServer.setOnClickListener(new MainSheetClickListener(this, 1));
        // bottom_sheet must be a child of the coordinator layout with a BottomSheetBehavior, or
        // from() throws IllegalArgumentException.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet);
        binding.bottomSheet.setOnClickListener(new MainSheetClickListener(this, 0));

        // Observers are tied to this activity's lifecycle: they receive values only while it is
        // started, and they are removed when it is destroyed.
        configViewModel.selectedServer.observe(this, new MainErrorObserver(this, 0));
        vpnViewModel.errors.observe(this, new MainErrorObserver(this, 1));
        vpnViewModel.liveState.observe(this, new MainVpnObserver(this, 1));
        billingViewModel.purchaseEvent.observe(this, new MainVpnObserver(this, 0));
        trafficViewModel.trafficEntry.observe(this, new MainVpnObserver(this, 2));
        trafficViewModel.traffic.observe(this, new MainStateObserver(this, 1));
        // The free-user panel's progress turns until the store's products are known.
        billingViewModel.isReady.observe(this, new MainErrorObserver(this, 2));
        purchaseViewModel.activePurchase.observe(this, new MainStateObserver(this, 0));

        // Read before syncSelectedServer, so it holds the value from before the sync.
        currentServerId = configViewModel.getVpnRegion();
        configViewModel.syncSelectedServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tunnel may have gone up or down while the screen was away.
        binding.coordinator.post(new MainLayoutRunnable(this, 0));
        // A free user's panel shows what is left: the server's packages (a new user's daily one)
        // are brought up to date first, then the traffic is read again, answered or not.
        if (!isPremium) {
            TaskRunner.submit(trafficController.synchronizerProvider.get()).addListener(result -> trafficViewModel.loadTraffic());
        }
        // Runs on every resume, so the notice can return each time the screen comes back until its
        // stored flags say otherwise.
        showNotice();
    }

    /**
     * The battery-saver notice until it has once been closed (BatterySaverDismissListener stores
     * msg_battery_saver), else the rating prompt when it is due: not refused (exp_rating_disabled)
     * and its time (exp_rating_next_millis) has come. IntentRunnable shows it while the traffic
     * controller is active, and times the next one.
     */
    public final void showNotice() {
        KeyValueStore store = appStateViewModel.preferences.store;
        // A missing msg_battery_saver reads as false, so a fresh install sees this notice first.
        if (!store.get(Boolean.class, Boolean.FALSE, "msg_battery_saver")) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.battery_saver);
            builder.setMessage(R.string.battery_saver_help);
            builder.setPositiveButton(R.string.battery_saver_show_help, new MainActionClickListener(this, 0));
            builder.setNegativeButton(android.R.string.cancel, new MainActionClickListener(this, 2));
            // The dismiss listener fires however the dialog closed, by either button or by back.
            builder.setOnDismissListener(new BatterySaverDismissListener(this));
            builder.show();
        } else if (!store.get(Boolean.class, Boolean.FALSE, "exp_rating_disabled")
                && System.currentTimeMillis() >= store.get(Long.class, 0L, "exp_rating_next_millis")) {
            // A missing exp_rating_next_millis reads as 0, so with no stored time the prompt is
            // due at once. Only one of notice and prompt shows per call. Posting to the
            // coordinator runs the prompt on the main thread after onResume returns.
            binding.coordinator.post(new IntentRunnable(trafficController, new RatingPrompt(this), appStateViewModel.preferences, 4));
        }
    }

    public final void updateVpnSwitch(boolean checked, SwitchTertiary.State state) {
        // The listener is detached first and re-attached last; otherwise setChecked would reach
        // VpnToggleListener as if the user had flipped the switch.
        binding.vpnSwitch.setOnCheckedChangeListener(null);
        binding.vpnSwitch.setChecked(checked);
        binding.vpnSwitch.setState(state);
        binding.vpnSwitch.setOnCheckedChangeListener(toggleListener);
    }

    public final void showError(String message) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(message);
        // Every call builds a new dialog, so two errors give two dialogs, one over the other.
        builder.setNeutralButton(android.R.string.ok, new DismissClickListener(0));
        builder.show();
    }

    /** Settings' "Go to store" (its result 0): premium products are queried again and the store opens. */
    public final void refreshPremiumStatus() {
        billingViewModel.refresh();
        // openStore reads skuDetailsById at the moment it is called, so it uses whatever
        // billingManager holds then.
        openStore();
    }

    /** Opens the store with the products that Play has answered so far. */
    public final void openStore() {
        ArrayList<ProductDetails> products = new ArrayList<>();
        // Entries are taken by index with valueAt, in ascending key order; with none answered yet,
        // the store opens with an empty list.
        SparseArray<f2.f_2> details = billingViewModel.billingManager.skuDetailsById;
        for (int i = 0; i < details.size(); i++) {
            // Each entry is mapped by MappingFunction and then cast, so an entry that does not map
            // to a ProductDetails makes the cast throw.
            products.add((ProductDetails) new MappingFunction(6).apply(details.valueAt(i)));
        }
        storeLauncher.launch(products);
    }

    /**
     * The battery-saver notice was declined (MainActionClickListener); its dismissal already stored
     * that it was shown, so the screen has nothing to follow up.
     */
    public final void handleDialogResult(boolean accepted) {
    }

    /**
     * The rating prompt closed without a rating: true for Later (IntentRunnable already timed the
     * next prompt), false for Never (RatingDisabledDialogListener stored exp_rating_disabled); the
     * screen has nothing to follow up.
     */
    public final void onRatingDialogClosed(boolean later) {
    }

    /** Shows the free-user panel and hides the subscriber one. */
    public final void showFreemiumSheet() {
        if (premiumSheet != null) {
            // premiumSheet may not exist yet, but freemiumSheet is used without a check, so it
            // must be set before this call.
            premiumSheet.root.setVisibility(View.GONE);
        }
        freemiumSheet.root.setVisibility(View.VISIBLE);
        // Posted, so MainLayoutRunnable runs on a later main-thread turn, after this visibility
        // change.
        binding.coordinator.post(new MainLayoutRunnable(this, 2));
        // The traffic answer reaches the sheet through MainStateObserver kind 1.
        trafficViewModel.loadTraffic();
    }

    /** Shows the subscriber panel for the subscription and hides the free-user one. */
    public final void showPremium(SubscriptionEntity subscription) {
        if (freemiumSheet != null) {
            freemiumSheet.root.setVisibility(View.GONE);
        }
        // The reverse holds here: premiumSheet must be set, while freemiumSheet may still be null.
        premiumSheet.root.setVisibility(View.VISIBLE);
        ((PremiumSheetView) premiumSheet.sheetView).setSubscriptionInfo(subscription);
        // Posted as in showFreemiumSheet, after the subscription info has been set.
        binding.coordinator.post(new MainLayoutRunnable(this, 1));
    }
}
