package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Stands for androidx.core.content.ContextCompat: its colour and drawable lookups. */
public final class ResourceCompat {
    private ResourceCompat() {
    }

    public static final class ThemeColorResolver {
        public static int getColor(Context context, int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }
    }

    public static final class ThemedDrawable {
        public static Drawable getDrawable(Context context, int drawableRes) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }
}
