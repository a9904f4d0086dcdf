package app.listeners;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.inject.ComponentManager;

/**
 * Hilt base for the purchase history screen. The constructor registers a callback that refreshes
 * once, and the component manager is created lazily.
 */
public abstract class PurchaseHistoryBase extends BaseActivity implements ComponentManager {
    public final Object componentLock;
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public boolean injected;

    public PurchaseHistoryBase() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection runs once the context becomes available.
        this.addOnContextAvailableListener(new PurchaseHistoryCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. componentManager is volatile, so a thread skipping the lock sees
        // a fully built manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return this.componentManager.j();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return app.state.ViewModelFactories.createFromActivity(this, androidx.lifecycle.f0_2.b_2.from(super.getDefaultViewModelProviderFactory()));
    }
}
