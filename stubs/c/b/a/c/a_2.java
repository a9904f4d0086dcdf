package c.b.a.c;

import android.content.Context;

import graphics.ViewUtils;

import util.AppUtils;

/** The app's merged helpers under their short names: {@code B} formats a byte count, {@code o} turns dp into pixels. */
public final class a_2 {
    private a_2() {
    }

    public static String B(Context context, long bytes) {
        return AppUtils.formatBytes(context, bytes);
    }

    public static float o(int dp, Context context) {
        return ViewUtils.dp(context, dp);
    }
}
