/*
 * Wires a bottom sheet dialog fragment into Hilt by hand. It wraps the fragment's context and
 * layout inflater in a component context, builds a FragmentComponentManager lazily under a lock,
 * and injects once on the first onAttach call. It checks that a later attach comes from the same
 * activity the wrapper was built for. Subclasses are expected to be ServerListFragment, since
 * injection casts to it.
 */
package app.serverlist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.state.ViewModelFactories;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
	
	/**
	 * Volatile so the double-checked creation in generatedComponent publishes a fully built
	 * manager to other threads.
	 */
	public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;
    public ContextWrapper componentContext;
    public boolean contextReady;

	@Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the component context, so they see the same wrapper as getContext.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

	/**
	 * The wrapper is created once. contextReady records FragmentGetContextFix.isFragmentGetContextFixDisabled for the context at
	 * that moment.
	 */
	public final void injectIfNeeded() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

	@Override
	public final Context getContext() {
        // Before attach, super.getContext() is null; unless contextReady was set earlier, null is
        // returned instead of creating a wrapper around a null context.
        if (super.getContext() == null && !contextReady)
            return null;
        injectIfNeeded();
        return componentContext;
    }

	@Override
    public final Object generatedComponent() {
        // Double-checked locking: the unsynchronized check skips the lock once the manager exists,
        // and the second check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

	@Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models requested from this fragment go through Hilt's
        // factory.
        return ViewModelFactories.createFromFragment(this, super.getDefaultViewModelProviderFactory());
    }

	@Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = true;
        // With no wrapper yet, sameActivity stays true and the check passes.
        Context context = componentContext;
        if (context != null) {
            // Unwrap to the hosting activity to make sure it did not change.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity)
                    break;
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                context = baseContext;
            }
            sameActivity = context == activity;
        }
        // Throws IllegalStateException when a retained fragment is reattached to a new activity,
        // because the existing wrapper still points at the old one.
        Preconditions.checkState(sameActivity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        // The injected flag is shared by both onAttach forms, so whichever runs first injects and
        // the other skips.
        if (!this.injected) {
            this.injected = true;
            ServerListFragmentInjector component = (ServerListFragmentInjector) generatedComponent();
            ServerListFragment fragment = (ServerListFragment) this;
            component.inject();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Same one-time injection path as onAttach(Activity).
        injectIfNeeded();
        if (!this.injected) {
            this.injected = true;
            ServerListFragmentInjector component = (ServerListFragmentInjector) generatedComponent();
            ServerListFragment fragment = (ServerListFragment) this;
            component.inject();
        }
    }
}
