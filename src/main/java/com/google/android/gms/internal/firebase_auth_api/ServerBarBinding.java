/*
 * Stores the server bar view and its button as given; btnServer is typed as Button, so its text
 * can be set without a cast.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.view.View;
import android.widget.Button;

/**
 * View binding of the main screen's server bar: the bar and its server button, which shows the
 * selected server's name.
 */
public final class ServerBarBinding {
    public final View root;
    public final Button btnServer;

    public ServerBarBinding(View root, Button btnServer) {
        this.root = root;
        this.btnServer = btnServer;
    }
}
