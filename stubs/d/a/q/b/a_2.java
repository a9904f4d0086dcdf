package d.a.q.b;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/** Stands for io.reactivex.internal.functions.Functions: {@code d_5} is ON_ERROR_MISSING. */
public final class a_2 {
    public static final Consumer<Throwable> d_5 = Functions.ON_ERROR_MISSING;

    private a_2() {
    }
}
