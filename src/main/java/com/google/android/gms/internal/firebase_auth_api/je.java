package com.google.android.gms.internal.firebase_auth_api;

import android.view.View;
import android.widget.Button;

/**
 * View binding of the main screen's server bar (app code under an R8 name): the bar and its
 * server button `o`, which shows the selected server's name.
 */
public final class je {
    public final View root;
    public final Button o;

    public je(View root, Button o) {
        this.root = root;
        this.o = o;
    }
}
