package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding, not on this
 * class path): the same lookup of a view among the root's children.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
