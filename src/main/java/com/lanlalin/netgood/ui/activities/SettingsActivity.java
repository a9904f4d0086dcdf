/*
 * Wires each settings row to its click listener and binds the subscription, dark-mode and server
 * views to view-model data. On every resume it also writes the region and exclusion values into a
 * text view. onCreate fetches four view models from one provider, registers the purchase-history
 * launcher, then attaches observers; the purchase counts are merged into purchasedLiveData once
 * per view model. Binding, ServerRow and ConfigView hold the views that the observers and onResume
 * update, and ConfigView.setData turns a key order plus a value map into the shown text.
 */
package com.lanlalin.netgood.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.MenuItemView2;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks.MultiCallback;
import app.listeners.ActivityStateObserver;
import app.listeners.LinkOpenObserver;
import app.listeners.MultiCaseObserver;
import app.listeners.SettingsBaseActivity;
import app.listeners.SettingsClickListener;
import app.listeners.SettingsConfigObserver;
import app.listeners.SettingsHelpClickListener;
import app.listeners.SettingsMapObserver;
import app.listeners.SettingsNavClickListener;
import app.listeners.SettingsTrafficClickListener;

/**
 * Settings screen: subscription and purchase-history rows, server, dark mode, app exclusions,
 * traffic, battery and help rows, and a list of the stored configuration.
 */
public class SettingsActivity extends SettingsBaseActivity {
    public Binding binding;
    public String currentServerId;
    public ConfigViewModel configViewModel;
    public TrafficViewModel trafficViewModel;
    public ActivityResultLauncher<Intent> purchaseHistoryLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        binding = new Binding(this);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_settings);
        toolbar.setNavigationOnClickListener(new SettingsClickListener(this, 0));

        ViewModelProvider provider = new ViewModelProvider(this);
        configViewModel = provider.get(ConfigViewModel.class);
        VpnViewModel vpnViewModel = provider.get(VpnViewModel.class);
        trafficViewModel = provider.get(TrafficViewModel.class);
        PurchaseViewModel purchaseViewModel = provider.get(PurchaseViewModel.class);
        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity is started. MultiCallback(8) receives the result.
        purchaseHistoryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(8, this));

        binding.subscriptionItem.setOnClickListener(new SettingsClickListener(this, 1));
        binding.extraItem.setOnClickListener(new SettingsNavClickListener(this, 1));
        binding.darkModeItem.setOnClickListener(new SettingsNavClickListener(this, 0));
        findViewById(R.id.server_row).setOnClickListener(new SettingsNavClickListener(this, 2));
        findViewById(R.id.exclusion_item).setOnClickListener(new SettingsHelpClickListener(this, 1));
        findViewById(R.id.help_item).setOnClickListener(new SettingsHelpClickListener(this, 0));
        findViewById(R.id.battery_item).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.traffic_item).setOnClickListener(new SettingsTrafficClickListener(this, 1));
        findViewById(R.id.traffic_clear_item).setOnClickListener(new SettingsTrafficClickListener(this, 0));

        // The purchase counts (one-time products and subscriptions) feed purchasedLiveData, which
        // shows the purchase-history row.
        if (purchaseViewModel.purchasedLiveData == null) {
            purchaseViewModel.purchasedLiveData = new MediatorLiveData<>();
            purchaseViewModel.purchasedLiveData.addSource(purchaseViewModel.database.productDao().getCount(), new MultiCaseObserver(5, purchaseViewModel));
            purchaseViewModel.purchasedLiveData.addSource(purchaseViewModel.database.subscriptionDao().getCount(), new MultiCaseObserver(5, purchaseViewModel));
        }
        purchaseViewModel.purchasedLiveData.observe(this, new LinkOpenObserver(this, 1));
        purchaseViewModel.activePurchase.observe(this, new ActivityStateObserver(1, this));
        configViewModel.darkMode.observe(this, new MultiCaseObserver(3, this));
        // currentServerId holds the region as it was when onCreate ran, before the observer and
        // syncSelectedServer below can act.
        currentServerId = configViewModel.getVpnRegion();
        configViewModel.selectedServer.observe(this, new SettingsConfigObserver(this, vpnViewModel, configViewModel));
        configViewModel.syncSelectedServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume, so changes saved on another screen, such as the exclusion list,
        // show when the user returns here.
        List<String> exclusions = configViewModel.getExclusions();
        ArrayList<String> keys = new ArrayList<>(Arrays.asList(getString(R.string.config_region), getString(R.string.exclusion)));
        HashMap<String, String> values = new HashMap<>();
        values.put(keys.get(0), configViewModel.getVpnRegion());
        // An empty list shows "-"; two packages a and b show as "a, b".
        values.put(keys.get(1), exclusions.isEmpty() ? "-" : String.join(", ", exclusions));
        // The observer is called directly with null instead of being registered, so the text
        // updates once per resume.
        new SettingsMapObserver(this, keys, values).onChanged(null);
    }

    /** Views of activity_settings. */
    public static final class Binding {
        public final ConfigView configView;
        public final ServerRow serverRow;
        public final View extraItem, subscriptionItem, subscriptionDivider, subscriptionHeader;
        public final MenuItemView2 darkModeItem;

        public Binding(SettingsActivity activity) {
            // The config_view view must be a TextView and server_row a MenuItemView2, because the
            // generic findViewById result takes those parameter types.
            configView = new ConfigView(activity.findViewById(R.id.config_view));
            serverRow = new ServerRow(activity.findViewById(R.id.server_row));
            extraItem = activity.findViewById(R.id.extra_item);
            subscriptionItem = activity.findViewById(R.id.subscription_item);
            subscriptionDivider = activity.findViewById(R.id.subscription_divider);
            subscriptionHeader = activity.findViewById(R.id.subscription_header);
            darkModeItem = activity.findViewById(R.id.dark_mode_item);
        }
    }

    /** The server row; its summary line shows the selected server's name. */
    public static final class ServerRow {
        public final TextView serverName;

        public ServerRow(MenuItemView2 row) {
            serverName = row.summary;
        }
    }

    /** Lists "key: value" lines in the order of the keys. */
    public static final class ConfigView {
        public final TextView text;

        public ConfigView(TextView text) {
            this.text = text;
        }

        public void setData(List<String> keys, Map<String, String> values) {
            StringBuilder sb = new StringBuilder();
            for (String key : keys) {
                // A key absent from the map appends the text "null", as StringBuilder does for a
                // null string.
                sb.append(key).append(": ").append(values.get(key)).append('\n');
            }
            // trim drops the final newline. For example, keys Region and Exclusions give the two
            // lines "Region: x" and "Exclusions: -", and an empty key list leaves the view with no
            // text.
            text.setText(sb.toString().trim());
        }
    }
}
