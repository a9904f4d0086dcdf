/*
 * Chooses how each ViewModel is built: a class whose name is in keys is created by a
 * StoreViewModelFactory wrapping the component builder, and any other class goes to the delegate
 * factory. Both creation methods, with and without CreationExtras, apply the same check.
 */
package app.state;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.f0_2;

import extras.CreationExtras;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class SavedStateFactory implements f0_2.b_2 {
    public final f0_2.b_2 delegate;
    public final Set<String> keys;
    public final StoreViewModelFactory savedState;

    public SavedStateFactory(Set<String> set, f0_2.b_2 factory, ViewModelComponentBuilder store) {
        keys = set;
        delegate = factory;
        savedState = new StoreViewModelFactory(store);
    }

    @Override
    public <T extends ViewModel> T a(Class<T> cls) {
        // getName gives the binary name, so a nested class such as Outer.Inner in package p
        // matches only "p.Outer$Inner" in keys.
        if (keys.contains(cls.getName())) {
            return savedState.a(cls);
        }
        return delegate.a(cls);
    }

    @Override
    public ViewModel b(Class cls, CreationExtras creationExtras) {
        if (keys.contains(cls.getName())) {
            return savedState.b(cls, creationExtras);
        }
        return delegate.b(cls, creationExtras);
    }

    public interface ProviderSource {
        Map<String, Provider<ViewModel>> providers();
    }
}
