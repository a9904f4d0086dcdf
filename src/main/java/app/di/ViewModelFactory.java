/*
 * View model component builder. savedStateHandle() and viewModelLifecycle() store their arguments
 * and return this for chaining, and build() returns a new ViewModelComponentImpl on each call.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * The view model component's builder; keeps the singleton and activity-retained components.
 * ActivityComponentImpl.entryPoint() makes a new one per call.
 */
public final class ViewModelFactory implements ViewModelComponentBuilder {

    public final SingletonComponentImpl singletonImpl;
    public final ActivityRetainedComponentImpl activityRetainedImpl;

    public ViewModelFactory(
            SingletonComponentImpl singletonImpl,
            ActivityRetainedComponentImpl activityRetainedImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedImpl = activityRetainedImpl;
    }

    /**
     * Both start null and stay null until their setter runs; calling a setter twice keeps the last
     * value.
     */
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        savedStateHandle = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        viewModelLifecycle = lifecycle;
        return this;
    }

    @Override
    public ViewModelComponentImpl build() {
        return new ViewModelComponentImpl(singletonImpl);
    }
}
