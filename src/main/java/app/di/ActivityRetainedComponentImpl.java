/*
 * Component holding the singleton component. Each activityComponentBuilder() call returns a new
 * ComponentPair for building activity components. b() gives out one ActivityRetainedLifecycle,
 * which is created on first use.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ActivityRetainedComponentImpl
        extends ActivityRetainedComponentBase {
    public final SingletonComponentImpl singletonImpl;
    /**
     * Always this same instance. activityComponentBuilder() hands it out inside the ComponentPair.
     */
    public final ActivityRetainedComponentImpl activityRetained;

    public Provider<ActivityRetainedLifecycle> lifecycleProvider;

    public ActivityRetainedComponentImpl(SingletonComponentImpl singletonImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetained = this;

        // DoubleCheck.provider keeps the first RetainedLifecycleImpl that ProviderImpl makes, so
        // b() goes on returning that one instance.
        lifecycleProvider = DoubleCheck.provider(new ProviderImpl<>());
    }

    @Override
    public ComponentPair activityComponentBuilder() {
        return new ComponentPair(singletonImpl, activityRetained);
    }

    @Override
    public ActivityRetainedLifecycle b() {
        return lifecycleProvider.get();
    }

    /**
     * Builds a new RetainedLifecycleImpl on every get(). b() reads it through the DoubleCheck.provider wrapper.
     */
    public static final class ProviderImpl<T> implements Provider<T> {
        @Override
        public T get() {
            return (T) new RetainedLifecycleImpl();
        }
    }
}
