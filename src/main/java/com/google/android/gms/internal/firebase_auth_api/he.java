package com.google.android.gms.internal.firebase_auth_api;

import android.view.View;

/**
 * View binding of layout_com_icon_circle_progress_bar (app code under an R8 name): root `m`, icon
 * `n`, progress ring `o`.
 */
public final class he {
    public final View m;
    public final View n;
    public final View o;
    public final int kind;

    public he(View root, View icon, View progressBar, int kind) {
        this.m = root;
        this.n = icon;
        this.o = progressBar;
        this.kind = kind;
    }
}
