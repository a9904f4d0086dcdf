package a0;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Stands for androidx.core.content.ContextCompat: {@code a} is checkSelfPermission, {@code c_2.a} getColor. */
public class a_2 extends ContextCompat {
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    public static final class c_2 {
        public static int a(Context context, int colorRes) {
            return getColor(context, colorRes);
        }
    }
}
