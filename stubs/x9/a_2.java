package x9;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/** Stands for dagger.internal.DoubleCheck: {@code a} is lazy, {@code b} is provider (memoising). */
public class a_2 {
    private a_2() {
    }

    public static <T> o9.a_2<T> a(Provider<T> provider) {
        dagger.Lazy<T> lazy = DoubleCheck.lazy(provider);
        return lazy::get;
    }

    public static <T> Provider<T> b(Provider<T> provider) {
        Provider<T> once = DoubleCheck.provider(provider);
        return once::get;
    }
}
