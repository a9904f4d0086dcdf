package app.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Stands for androidx.core.content.ContextCompat: {@code Loader.getDrawable} is getDrawable. */
public final class ThemeColors {
    private ThemeColors() {
    }

    public static final class Loader {
        public static Drawable getDrawable(Context context, int drawableRes) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }
}
