/*
 * Wraps a component's switching provider for one binding id in Dagger's DoubleCheck, so the first
 * get creates the object and later calls return the same one.
 */
package c6;

import app.di.SingletonComponentImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/** A memoised provider for one SingletonComponentImpl id. */
public final class ScopedProviders {
    private ScopedProviders() {
    }

    public static Provider provider(SingletonComponentImpl component, int id) {
        return DoubleCheck.provider(new SingletonComponentImpl.SwitchingProvider<>(component, id));
    }
}
