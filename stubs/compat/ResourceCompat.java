package compat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Stands for androidx.core.content.ContextCompat's drawable lookup. A drawable id that does not
 * resolve gives null, as the callers expect.
 */
public final class ResourceCompat {
    private ResourceCompat() {
    }

    public static final class ThemedDrawable {
        public static Drawable getDrawable(Context context, int drawableRes) {
            try {
                return ContextCompat.getDrawable(context, drawableRes);
            } catch (Resources.NotFoundException e) {
                // ContextCompat.getDrawable throws Resources.NotFoundException for an unknown id;
                // here that becomes null.
                return null;
            }
        }
    }
}
