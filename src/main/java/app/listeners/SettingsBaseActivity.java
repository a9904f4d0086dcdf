/*
 * Base settings activity that wires up Hilt. Its constructor registers a SettingsInjector to run
 * once a context is available. generatedComponent lazily builds one ActivityComponentManager that
 * every caller shares, and the default ViewModel factory is wrapped through ViewModelFactories
 * with this activity. injected starts false.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import app.state.ViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class SettingsBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public SettingsBaseActivity() {
        addOnContextAvailableListener(new SettingsInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field is read without the lock, then rechecked
        // under componentLock so two threads cannot both create a manager.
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
        // The superclass factory is passed through f0_2.b_2.from before ViewModelFactories wraps
        // it with this activity.
        return ViewModelFactories.createFromActivity(this, androidx.lifecycle.f0_2.b_2.from(super.getDefaultViewModelProviderFactory()));
    }
}
