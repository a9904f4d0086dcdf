package ja;

import kotlin.jvm.internal.Intrinsics;

/** Stands for kotlin.jvm.internal.Intrinsics: f = checkNotNullParameter. */
public final class e_2 {
    private e_2() {}

    public static void f(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }
}
