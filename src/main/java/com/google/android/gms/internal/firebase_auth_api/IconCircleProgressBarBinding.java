/*
 * Stores the icon layout's views and an int kind exactly as passed, with no checks; nothing here
 * reads kind, so its meaning lies with the code that builds and uses this.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.view.View;

/**
 * View binding of layout_com_icon_circle_progress_bar: the root, the icon and the progress ring.
 */
public final class IconCircleProgressBarBinding {
    public final View root;
    public final View icon;
    public final View progressBar;
    public final int kind;

    public IconCircleProgressBarBinding(View root, View icon, View progressBar, int kind) {
        this.root = root;
        this.icon = icon;
        this.progressBar = progressBar;
        this.kind = kind;
    }
}
