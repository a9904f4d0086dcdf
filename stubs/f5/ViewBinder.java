package f5;

import android.view.View;

/** Stands for androidx.viewbinding.ViewBindings (same lookup as views.ViewBinder). */
public final class ViewBinder {
    private ViewBinder() {}

    public static <T extends View> T findChildViewById(View rootView, int id) { return views.ViewBinder.findChildViewById(rootView, id); }
}
