/*
 * Lets the account screen's up arrow use the shared back behaviour.
 */
package app.client.main.ui;

import android.app.Activity;

/** The up arrow's listener under the name the screen imports: c.c.a.a.NavBackListener. */
public final class AccountNavigationListener extends c.c.a.a.NavBackListener {
    public AccountNavigationListener(Activity activity) {
        super(activity);
    }
}
