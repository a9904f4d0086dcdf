package x9;

import dagger.internal.SingleCheck;
import javax.inject.Provider;

/** Stands for dagger.internal.SingleCheck (a provider that builds its value once). */
public final class b_2<T> implements Provider<T> {
    private final Provider<T> provider;

    public b_2(Provider<T> provider) {
        this.provider = SingleCheck.provider(provider);
    }

    @Override
    public T get() {
        return provider.get();
    }
}
