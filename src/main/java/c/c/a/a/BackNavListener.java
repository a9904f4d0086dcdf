package c.c.a.a;

import android.app.Activity;

/** The up arrow's listener under the name the screen imports: c.c.a.a.NavBackListener. */
public final class BackNavListener extends c.c.a.a.NavBackListener {
    public BackNavListener(Activity activity) {
        super(activity);
    }
}
