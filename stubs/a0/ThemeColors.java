package a0;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Stands for androidx.core.content.ContextCompat (its Api23Impl): Resolver.getColor = ContextCompat.getColor. */
public final class ThemeColors {
    private ThemeColors() {}

    public static final class Resolver {
        private Resolver() {}

        public static int getColor(Context context, int colorRes) { return ContextCompat.getColor(context, colorRes); }
    }
}
