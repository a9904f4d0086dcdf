/*
 * Base for the main activity that builds its Hilt activity component manager lazily. It runs
 * injection once, from a context-available callback registered in the constructor. The callback
 * sets the injected flag, so later context notifications skip injection.
 */
package app.listeners;

import app.base.BaseActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class MainActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    public final Object componentLock;
    public volatile ActivityComponentManager componentManager;
    public boolean injected;

    public MainActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection runs once the context becomes available.
        this.addOnContextAvailableListener(new MainActivityCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        // The null check is repeated under componentLock, so a caller that waited on the lock does
        // not build a second manager; volatile makes the finished manager visible to other
        // threads.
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
    public final androidx.lifecycle.f0_2.b_2 t() {
        return app.state.ViewModelFactories.createFromActivity(this, super.t());
    }
}
