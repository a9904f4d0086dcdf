/*
 * Base store activity that wires up Hilt on top of AppCompatActivity. Its constructor registers
 * StoreReadyCallback, which calls onRefresh on the generated component once a context is
 * available. generatedComponent lazily builds a single shared ActivityComponentManager. The
 * default ViewModel factory is passed through f0_2.b_2.from and then ViewModelFactories. injected
 * starts false, and the callback sets it.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import app.state.ViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class StoreBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public StoreBaseActivity() {
        addOnContextAvailableListener(new StoreReadyCallback(this));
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
        return ViewModelFactories.createFromActivity(this, androidx.lifecycle.f0_2.b_2.from(super.getDefaultViewModelProviderFactory()));
    }
}
