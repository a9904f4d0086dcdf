/*
 * Stores the already-found views of the subscriber sheet as given, with no checks or lookups.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.view.View;

/**
 * View binding of layout_premium_sheet_view: the root, the manage button, the description, the
 * divider, the expiry date, the premium icon, the info group, the price and the title.
 */
public final class PremiumSheetViewBinding {
    public final View root, btnManage, description, divider, expiryDate, icPremium, layoutInfo, price, title;

    public PremiumSheetViewBinding(View root, View manage, View description, View divider, View expiryDate, View icon, View info,
            View price, View title) {
        this.root = root;
        // Three parameters are renamed on assignment: manage becomes btnManage, icon becomes
        // icPremium and info becomes layoutInfo; since all are View, passing them out of order
        // swaps views without any error.
        btnManage = manage;
        this.description = description;
        this.divider = divider;
        this.expiryDate = expiryDate;
        icPremium = icon;
        layoutInfo = info;
        this.price = price;
        this.title = title;
    }
}
