/*
 * Shared click listener with an empty body: a view with a click listener consumes taps, so they do
 * not reach the views below it.
 */
package app.vpn.client.ui;

import android.view.View;

/** The overlay over the screen behind the open sheet: it takes the taps, which do nothing. */
public final class OverlayClickListener implements View.OnClickListener {
    public static final OverlayClickListener INSTANCE = new OverlayClickListener();

    private OverlayClickListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
