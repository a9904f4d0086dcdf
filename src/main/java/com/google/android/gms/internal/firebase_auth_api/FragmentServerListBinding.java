/*
 * Stores four already-found views of the server list layout as given, with no checks; scroll and
 * list arrive under parameter names that differ from their fields.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.view.View;

/**
 * View binding of fragment_server_list: the root, the scroll view, the server list and the toolbar.
 */
public final class FragmentServerListBinding {
    public final View root;
    public final View nestedScrollView;
    public final View recyclerView;
    public final View toolbar;

    public FragmentServerListBinding(View root, View scroll, View list, View toolbar) {
        this.root = root;
        this.nestedScrollView = scroll;
        this.recyclerView = list;
        this.toolbar = toolbar;
    }
}
