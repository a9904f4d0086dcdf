/*
 * Every view model request builds a whole new view model component with an empty SavedStateHandle
 * and a new RetainedLifecycleImpl, then looks the class's name up in that component's provider
 * map.
 */
package app.state;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.f0_2;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

/** Builds a view model component from the store and takes the view model its map holds for the class. */
public final class StoreViewModelFactory implements f0_2.b_2 {
    public final ViewModelComponentBuilder store;

    public StoreViewModelFactory(ViewModelComponentBuilder store) {
        this.store = store;
    }

    @Override
    public <T extends ViewModel> T a(Class<T> cls) {
        ViewModelComponent component = store.savedStateHandle(new SavedStateHandle())
                .viewModelLifecycle(new RetainedLifecycleImpl()).build();
        // The cast needs the built component to implement SavedStateFactory.ProviderSource, and
        // the map's keys must match Class.getName exactly.
        Provider<ViewModel> provider = ((SavedStateFactory.ProviderSource) component).providers().get(cls.getName());
        if (provider == null) {
            throw new IllegalStateException("No view model provider for " + cls.getName());
        }
        // Unchecked cast: the entry filed under a class's name must build an instance of that
        // class.
        return (T) provider.get();
    }
}
