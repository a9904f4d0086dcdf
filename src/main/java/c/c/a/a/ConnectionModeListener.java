/*
 * Shared radio-group listener that maps the checked button to an integer connection mode on
 * AppState.
 */
package c.c.a.a;

import android.widget.RadioGroup;

import c.c.a.c.p.AppState;

import com.lanlalin.netgood.R;

/** The settings' connection mode: gaming (1) or secure (0), stored with AppState. */
public final class ConnectionModeListener implements RadioGroup.OnCheckedChangeListener {
    public static final ConnectionModeListener INSTANCE = new ConnectionModeListener();

    private ConnectionModeListener() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than radio_gaming_conn maps to 0, including -1, which RadioGroup passes
        // when its check is cleared.
        AppState.getInstance().setConnectionMode(checkedId == R.id.radio_gaming_conn ? 1 : 0);
    }
}
