package com.google.android.gms.internal.firebase_auth_api;

import android.view.View;

/**
 * View binding of layout_premium_sheet_view (app code under an R8 name): root `m`, manage button
 * `n`, description `o`, divider `p`, expiry date `q`, premium icon `r`, info group `s`, price `t`,
 * title `u`.
 */
public final class g_2 {
    public final View m, n, o, p, q, r, s, t, u;

    public g_2(View root, View manage, View description, View divider, View expiryDate, View icon, View info,
            View price, View title) {
        m = root;
        n = manage;
        o = description;
        p = divider;
        q = expiryDate;
        r = icon;
        s = info;
        t = price;
        u = title;
    }
}
