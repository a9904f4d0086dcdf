/*
 * Click handler that routes the toolbar's up arrow through onBackPressed, so it behaves exactly
 * like the system Back key, including any override in the activity.
 */
package c.c.a.a;

import android.app.Activity;
import android.view.View;

/** The toolbar's up arrow of an older screen: goes back. */
public class NavBackListener implements View.OnClickListener {
    public final Activity activity;

    public NavBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
