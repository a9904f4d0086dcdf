package c.b.a.b.f.i;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

/**
 * Stands for the Play Billing library's internal helper (play_billing zzb in Billing 5.1.0):
 * {@code a} logs verbose, {@code b} logs a warning, {@code d} and {@code e} read the response code
 * and the debug message of a store answer.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(String tag, String message) {
        zzb.zzn(tag, message);
    }

    public static void b(String tag, String message) {
        zzb.zzo(tag, message);
    }

    public static int d(Bundle bundle, String tag) {
        return zzb.zzb(bundle, tag);
    }

    public static String e(Bundle bundle, String tag) {
        return zzb.zzk(bundle, tag);
    }
}
