package com.google.android.gms.internal.firebase_auth_api;

import android.view.View;

/**
 * View binding of fragment_server_list (app code under an R8 name): root `m`, scroll view `n`,
 * server list `o`, toolbar `p`.
 */
public final class j4_2 {
    public final View m;
    public final View n;
    public final View o;
    public final View p;

    public j4_2(View root, View scroll, View list, View toolbar) {
        this.m = root;
        this.n = scroll;
        this.o = list;
        this.p = toolbar;
    }
}
