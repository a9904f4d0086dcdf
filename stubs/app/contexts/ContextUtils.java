package app.contexts;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

/** Stands for dagger.hilt.android.flags.FragmentGetContextFix: {@code isReady} is isFragmentGetContextFixDisabled. */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static boolean isReady(Context context) {
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }
}
