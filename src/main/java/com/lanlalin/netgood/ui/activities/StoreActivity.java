/*
 * Shows purchasable products and starts a purchase. onCreate builds a vertical layout in code
 * holding only a Continue button; its listener (kind 0, with VpnViewModel) leads to reloadStore.
 * reloadStore connects PlayBillingProvider and calls listProducts now and on every change of
 * BillingViewModel.skuDetails. listProducts turns billing.skuDetailsById into ProductDetails,
 * falls back to the intent's list, and gives each product a button whose ClickDispatcher leads to
 * startPurchase. startPurchase looks the product up again in skuDetailsById, launches the flow and
 * ends the activity with the product id as its result.
 */
package com.lanlalin.netgood.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingFlowParams;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.viewmodel.BillingViewModel;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.billing.ProductDetails;
import app.listeners.ClickDispatcher;
import app.listeners.MultiActionClickListener;
import app.listeners.StoreBaseActivity;
import billing.BillingFlowConsumer;
import billing.MappingFunction;
import billing.PlayBillingProvider;
import billing.SwitchFunction;
import app.vpn.ResultMapper;

/**
 * The store: Continue first stops a running VPN (Play Billing is not queried while it runs), then
 * each product (Play's product details as they arrive, else the list that StoreContract hands
 * over) gets a button that starts the Play purchase flow and returns the
 * product id; with no product a line says so.
 */
public final class StoreActivity extends StoreBaseActivity {
    public static int initToken;
    public boolean purchasing;
    public boolean actionStarted;
    public Binding binding;
    public PlayBillingProvider billing;
    public BillingViewModel billingViewModel;

    /** root holds the Continue button, then the product buttons. */
    public static final class Binding {
        public final LinearLayout root;

        Binding(LinearLayout root) {
            this.root = root;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider provider = new ViewModelProvider(this);
        billingViewModel = provider.get(BillingViewModel.class);
        // The billing provider belongs to the view model, so it and its loaded details survive a
        // rotation.
        billing = billingViewModel.billingManager;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        binding = new Binding(root);
        Button next = new Button(this);
        next.setText(R.string.next);
        next.setOnClickListener(new MultiActionClickListener(this, 0, provider.get(VpnViewModel.class)));
        root.addView(next);
        setContentView(root);
    }

    /**
     * Runs once the VPN is off (at once, or after h_2 kind 14 has waited for it to stop): connects
     * Play Billing and lists the products, again each time BillingViewModel's details change.
     */
    public void reloadStore() {
        billing.connect();
        billingViewModel.skuDetails.observe(this, details -> listProducts());
        listProducts();
    }

    public void listProducts() {
        List<ProductDetails> products = new ArrayList<>();
        // Each stored entry is converted by MappingFunction kind 1, and the array's order gives
        // the button order.
        for (int i = 0; i < billing.skuDetailsById.size(); i++) {
            products.add((ProductDetails) new MappingFunction(1).apply(billing.skuDetailsById.valueAt(i)));
        }
        List<ProductDetails> handed = (List<ProductDetails>) Optional.ofNullable(getIntent()).map(new SwitchFunction(6)).orElse(null);
        // The handed list is used only while Play has returned nothing; once Play details arrive
        // they replace it on the next listing.
        if (products.isEmpty() && handed != null) {
            products = handed;
        }
        LinearLayout root = binding.root;
        // This clears the Continue button too, so after the first listing root holds only the
        // product buttons or the empty line.
        root.removeAllViews();
        if (products.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.store_empty);
            root.addView(empty);
        }
        for (ProductDetails product : products) {
            Button button = new Button(this);
            button.setText(product.title + "  " + product.price);
            // ClickDispatcher kind 0 carries the product, so the click can reach startPurchase
            // with it.
            button.setOnClickListener(new ClickDispatcher(this, 0, product));
            root.addView(button);
        }
    }

    /** The valid products of StoreContract's product_list extra; null without it. */
    public static List<ProductDetails> fromIntent(Intent intent) {
        // ResultMapper kind 3 pulls the parcelable list out of the intent, or null without it.
        // Each item is mapped by SwitchFunction kind 7, and the collected list is passed through
        // ResultMapper kind 2.
        ArrayList<Parcelable> handed = (ArrayList<Parcelable>) new ResultMapper(3).apply(intent);
        return handed == null ? null
                : (List<ProductDetails>) new ResultMapper(2).apply(handed.stream().map(new SwitchFunction(7)).collect(Collectors.toCollection(ArrayList::new)));
    }

    /** Starts the Play purchase flow for the product; the purchase itself comes back through PlayBillingProvider. */
    public void startPurchase(ProductDetails product) {
        // The details map is keyed by productId.hashCode(). A product known only from the handed
        // list, or not yet loaded, finds nothing, and the click does nothing.
        f2.f_2 details = billing.skuDetailsById.get(product.productId.hashCode());
        if (details == null) {
            return;
        }
        purchasing = true;
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details.details);
        // Only a product with subscription offers needs an offer token; the first offer is used,
        // and a one-time product has none.
        if (details.subscriptionOffers != null && !details.subscriptionOffers.isEmpty()) {
            params.setOfferToken(details.subscriptionOffers.get(0).a);
        }
        BillingFlowParams flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(params.build())).build();
        billing.getBillingClient().ifPresent(new BillingFlowConsumer(this, 1, new f2.d(flow)));
        // The result is set as soon as the flow is handed to the billing client, before Play
        // reports whether the purchase went through.
        setResult(Activity.RESULT_OK, new Intent().putExtra("example.netgood.intent.product_id", product.productId));
        finish();
    }
}
