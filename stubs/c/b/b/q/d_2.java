package c.b.b.q;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Stands for com.google.firebase.crashlytics.FirebaseCrashlytics: {@code a()} is getInstance, {@code c} recordException. */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void c(Throwable error) {
        FirebaseCrashlytics.getInstance().recordException(error);
    }
}
