/*
 * Single-method hook whose implementer receives a RegisterActivity instance.
 */
package app.listeners;

import com.lanlalin.netgood.ui.activities.RegisterActivity;

public interface RegisterCallback {
    void onRegistered(RegisterActivity activity);
}
