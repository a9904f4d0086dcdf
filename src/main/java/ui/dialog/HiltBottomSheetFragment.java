package ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import checks.StateChecks;
import app.state.ViewModelFactories;

/**
 * Base class for bottom sheet fragments that are injected with Hilt.
 */
public abstract class HiltBottomSheetFragment extends BottomSheetDialogFragment
        implements GeneratedComponentManager<Object> {

    // Created once, on the first call to generatedComponent().
    public volatile FragmentComponentManager componentManager;

    /**
     * Lock for the one-time creation of componentManager in generatedComponent().
     */
    public final Object componentLock = new Object();

    public ContextWrapper componentContext;
    public boolean contextInjected;

    public boolean injected = false;

    /**
     * The inflater is cloned with a FragmentContextWrapper so views inflated for this fragment can
     * reach its Hilt component.
     */
    @Override
    @NonNull
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    /**
     * Returns the wrapper, never the raw context. It is null before attach unless contextInjected
     * is set.
     */
    @Override
    @Nullable
    public final Context getContext() {
        // If it's set the componentContext, return it.
        if (super.getContext() != null || contextInjected) {
            ensureContextWrapper();
            return componentContext;
        }

        // Otherwise the fragment isn't attached yet.
        return null;
    }

    public final void ensureContextWrapper() {
        if (componentContext == null) {
            // If it's not set, set up the componentContext by wrapping the super context for the
            // fragment.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When this flag is true, getContext() keeps returning the wrapper even while
            // super.getContext() is null.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the generated component that supplies this fragment with injections.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile read skips the lock after creation, and the second
        // check stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    /**
     * Handles injecting this bottom sheet fragment.
     */
    @Override
    @CallSuper
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // An existing wrapper must belong to the Activity this fragment is attached to.
        boolean isComponentManagerContext = componentContext == null;
        Context baseContext = componentContext;
        if (!isComponentManagerContext) {
            while (baseContext instanceof ContextWrapper && !(baseContext instanceof Activity)) {
                baseContext = ((ContextWrapper) baseContext).getBaseContext();
            }
        }
        StateChecks.checkState(
                isComponentManagerContext || baseContext == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        ensureContextWrapper();

        // Both onAttach overloads can run, and the flag makes injection happen only once. The cast
        // works only for a component that implements DarkModeDialogInjector.
        if (!injected) {
            injected = true;
            ((DarkModeDialogInjector) generatedComponent()).injectDarkModeDialog();
        }
    }

    /**
     * Handles injecting this bottom sheet fragment.
     */
    @Override
    @CallSuper
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContextWrapper();

        if (!injected) {
            injected = true;
            ((DarkModeDialogInjector) generatedComponent()).injectDarkModeDialog();
        }
    }

    @Override
    @NonNull
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped so that view models owned by this fragment can be
        // supplied by Hilt.
        return ViewModelFactories.createFromFragment(this, super.getDefaultViewModelProviderFactory());
    }
}
