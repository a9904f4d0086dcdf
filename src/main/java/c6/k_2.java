package c6;

import app.di.SingletonComponentImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/** R8 outline: a memoised provider for one SingletonComponentImpl id. */
public final class k_2 {
    private k_2() {
    }

    public static Provider d(SingletonComponentImpl component, int id) {
        return DoubleCheck.provider(new SingletonComponentImpl.SwitchingProvider<>(component, id));
    }
}
