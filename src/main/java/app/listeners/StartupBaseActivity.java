/*
 * Base startup activity that wires up Hilt. Its constructor registers StartupReadyCallback, which
 * calls proceed on the generated component once a context is available. generatedComponent lazily
 * builds a single shared ActivityComponentManager. The default ViewModel factory is passed
 * straight to ViewModelFactories with this activity. injected starts false, and the callback sets
 * it.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import app.state.ViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class StartupBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public StartupBaseActivity() {
        addOnContextAvailableListener(new StartupReadyCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field is read without the lock, then rechecked
        // under componentLock so only one manager is ever created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createFromActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
