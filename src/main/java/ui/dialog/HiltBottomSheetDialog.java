/*
 * A base bottom sheet that ties a fragment to Hilt's generated component. It wraps both the
 * inflater's context and getContext() in a component context wrapper, which ensureContextWrapper
 * creates lazily. generatedComponent builds the FragmentComponentManager once, under
 * double-checked locking. Whichever onAttach overload runs first injects members once, through the
 * component cast to PurchaseManageDialogInjector. getDefaultViewModelProviderFactory sends
 * view-model creation through ViewModelFactories, with the framework's default factory passed
 * along.
 */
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
 * generatedComponent() is the single method that GeneratedComponentManager requires.
 */
public abstract class HiltBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {

    // Created once, on the first call to generatedComponent().
    public volatile FragmentComponentManager componentManager;

    /**
     * This is a dedicated final lock, so it exists before componentManager does.
     */
    public final Object componentLock = new Object();

    /**
     * The wrapper stays null until the first ensureContextWrapper call, and nothing shown resets
     * it.
     */
    public ContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the wrapper even after super.getContext() has become
     * null.
     */
    public boolean contextInjected;

    /**
     * This guards injection so that both onAttach overloads, or a second attach, inject only once.
     */
    public boolean injected = false;

    @Override
    @NonNull
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the cloned inflater get a context that wraps this fragment.
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    @Override
    @Nullable
    public final Context getContext() {
        // If it's set the componentContext, return it.
        if (super.getContext() != null || contextInjected) {
            // The wrapper is created here if getContext is called before onAttach has created it.
            ensureContextWrapper();
            return componentContext;
        }

        // Otherwise the fragment isn't attached yet.
        return null;
    }

    public final void ensureContextWrapper() {
        // The wrapper and contextInjected are set together, from the same base context, only on
        // the first call.
        if (componentContext == null) {
            // If it's not set, set up the componentContext by wrapping the super context for the
            // fragment.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the generated component that supplies this fragment with injections.
     */
    @Override
    public final Object generatedComponent() {
        // The volatile read lets callers skip the lock once the manager exists. The second check
        // inside the lock stops two racing threads from each creating a manager.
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
            // The unwrapping stops at the first Activity in the chain, or at a context that is not
            // a ContextWrapper.
            while (baseContext instanceof ContextWrapper && !(baseContext instanceof Activity)) {
                baseContext = ((ContextWrapper) baseContext).getBaseContext();
            }
        }
        // This rejects a second attach to a different Activity, because the existing wrapper would
        // still point at the old one.
        StateChecks.checkState(
                isComponentManagerContext || baseContext == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        ensureContextWrapper();

        // The flag is set before the injection call.
        if (!injected) {
            injected = true;
            ((PurchaseManageDialogInjector) generatedComponent()).injectPurchaseManageDialog();
        }
    }

    /**
     * Handles injecting this bottom sheet fragment.
     */
    @Override
    @CallSuper
    public final void onAttach(@NonNull Context context) {
        // This overload skips the same-Activity check and only ensures the wrapper and the
        // one-time injection.
        super.onAttach(context);
        ensureContextWrapper();

        if (!injected) {
            injected = true;
            ((PurchaseManageDialogInjector) generatedComponent()).injectPurchaseManageDialog();
        }
    }

    @Override
    @NonNull
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is passed in for ViewModelFactories to use alongside its own
        // creation.
        return ViewModelFactories.createFromFragment(this, super.getDefaultViewModelProviderFactory());
    }

}
