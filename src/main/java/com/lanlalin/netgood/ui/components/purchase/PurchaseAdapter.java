/*
 * A RecyclerView adapter that shows each PurchaseRecord in purchases as a card holding a
 * PurchasedItemView. onCreateViewHolder inflates the card and wraps it in a PurchaseItemBinding
 * inside a PurchaseViewHolder. onBindViewHolder pushes the record into the view and attaches fresh
 * click and retry callbacks built from that holder. Callers replace or edit purchases and must
 * then notify the adapter themselves, since nothing here does.
 */
package com.lanlalin.netgood.ui.components.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.lanlalin.netgood.R;

import app.callbacks.MultiCallback;

import app.firebase.bridge.CallbackAdapter;

import app.listeners.ExclusionMapper;
import app.listeners.VisibilityOrDetailsConsumer;

import app.billing.PurchaseRecord;

import products.PurchaseItemBinding;

import views.ViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class PurchaseAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;

    public List<PurchaseRecord> purchases = new ArrayList<>();

    /**
     * Stays null until a caller assigns it; it is declared nullable, so anything that reads it
     * must allow for no listener.
     */
    @Nullable
    public PurchaseActionListener listener = null;

    public PurchaseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        return purchases.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PurchaseViewHolder holder = (PurchaseViewHolder) viewHolder;
        // Guards against binding while the list is empty; with a non-empty list, a position past
        // the end makes get throw IndexOutOfBoundsException.
        if (purchases.size() == 0) return;
        PurchaseRecord record = purchases.get(position);
        PurchaseItemBinding binding = holder.binding;
        ((PurchasedItemView) binding.purchasedItem).setPurchase(record);
        PurchasedItemView itemView = (PurchasedItemView) binding.purchasedItem;

        // Clearing first drops the listener left by this recycled view's previous binding before
        // the new one, built from the current holder, is attached.
        itemView.setOnClickWithPurchaseListener(null);
        itemView.setOnClickWithPurchaseListener(new CallbackAdapter(holder));
        itemView.setOnRetryListener(new MultiCallback(13, holder));

        String productId = record.getProductId();

        Optional.ofNullable(null)
                .map(new ExclusionMapper(1, productId))
                .ifPresent(new VisibilityOrDetailsConsumer(itemView, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds item views to the parent itself.
        View view = inflater.inflate(R.layout.layout_purchase_item, parent, false);
        PurchasedItemView itemView = (PurchasedItemView) ViewBinder.findChildViewById(view, R.id.purchased_item);
        if (itemView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.purchased_item)));
        }
        PurchaseItemBinding binding = new PurchaseItemBinding((MaterialCardView) view, itemView, 0);
        return new PurchaseViewHolder(binding);
    }

    public interface PurchaseActionListener {
        void onPurchaseClick(PurchaseRecord purchase);

        void onPurchaseRetry(PurchaseRecord purchase);
    }

    public final class PurchaseViewHolder extends RecyclerView.ViewHolder {

        public final PurchaseItemBinding binding;
        /**
         * Captures the enclosing adapter, so code that is given only the holder can reach it.
         */
        public final PurchaseAdapter adapter = PurchaseAdapter.this;

        public PurchaseViewHolder(PurchaseItemBinding binding) {
            super((MaterialCardView) binding.root);
            this.binding = binding;
        }
    }
}
