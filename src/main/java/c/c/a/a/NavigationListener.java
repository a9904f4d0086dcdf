package c.c.a.a;

import android.app.Activity;

/** SettingActivity's name for the toolbar's up arrow: goes back. */
public final class NavigationListener extends NavBackListener {
    public NavigationListener(Activity activity) {
        super(activity);
    }
}
