/*
 * Builds a SavedStateFactory for an activity or fragment. It reads the key set and component
 * builder from a FactoryComponent exposed through a Hilt entry point, and it wraps the given
 * default factory as the fallback.
 */
package app.state;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.f0_2;

import app.di.ViewModelFactory;

import dagger.hilt.EntryPoints;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Objects;
import java.util.Set;

public final class ViewModelFactories {
    public static SavedStateFactory createFromActivity(ComponentActivity componentActivity, ViewModelProvider.Factory factory) {
        // EntryPoints.get reads the entry point from the Hilt component of this activity, so the
        // activity must belong to that component.
        var factoryComponent = EntryPoints.get(componentActivity, ActivityEntryPoint.class).entryPoint();
        Bundle bundleExtra = componentActivity.getIntent() != null ? componentActivity.getIntent().getExtras() : null;
        // A null factory throws NullPointerException here, before any wrapping.
        Objects.requireNonNull(factory);
        // The wrapped default factory handles every class whose name is not in keys.
        return new SavedStateFactory(factoryComponent.keys, f0_2.b_2.from(factory), factoryComponent.store);
    }

    public static SavedStateFactory createFromFragment(Fragment fragment, ViewModelProvider.Factory factory) {
        // Same lookup as for an activity, but through the fragment's own component.
        var factoryComponent = EntryPoints.get(fragment, FragmentEntryPoint.class).entryPoint();
        Bundle bundle = fragment.getArguments();
        Objects.requireNonNull(factory);
        return new SavedStateFactory(factoryComponent.keys, f0_2.b_2.from(factory), factoryComponent.store);
    }

    /**
     * Pairs the set of class names to build from the store with the builder used to create them.
     */
    public static final class FactoryComponent {
        public final Set<String> keys;
        public final ViewModelComponentBuilder store;

        /**
         * The raw Set is stored as Set<String>, so its elements are expected to be class names.
         */
        public FactoryComponent(Set set, ViewModelFactory componentBuilder) {
            keys = set;
            store = componentBuilder;
        }
    }

    /**
     * Lets the activity path fetch its FactoryComponent from Hilt.
     */
    public interface ActivityEntryPoint {
        FactoryComponent entryPoint();
    }

    public interface FragmentEntryPoint {
        FactoryComponent entryPoint();
    }
}
