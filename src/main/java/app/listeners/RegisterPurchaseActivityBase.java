/*
 * Base activity for the purchase screen that builds a Hilt activity component manager on first
 * use. It schedules a one-time injection through a listener added in the instance initializer. Its
 * default view model factory is the inherited one converted with b_2.from and then wrapped by the
 * app's factory helper.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class RegisterPurchaseActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * volatile is needed for the double-checked locking in generatedComponent() to publish a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock;
    /**
     * False until the injector has run. The injector both reads and sets it.
     */
    public boolean injected;

    {
        this.componentLock = new Object();
        this.injected = false;
        // Added during construction, so the listener is registered before any context callback can
        // arrive.
        addOnContextAvailableListener(new RegisterPurchaseInjector(this));
    }

    // Creates the component manager once, guarded by double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return app.state.ViewModelFactories.createFromActivity(this, androidx.lifecycle.f0_2.b_2.from(super.getDefaultViewModelProviderFactory()));
    }
}
