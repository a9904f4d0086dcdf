package app.listeners;

import app.base.BaseActivity;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Base for the register activity: builds its component manager lazily and registers an injector
 * that runs once.
 */
public abstract class RegisterActivityBase extends BaseActivity implements w9.b_2 {

    /**
     * volatile is needed for the double-checked locking in j() to publish a fully built manager.
     */
    public volatile a_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    {
        this.componentLock = new Object();
        this.injected = false;
        // Registered in the instance initializer, so it is in place before any subclass
        // constructor code runs.
        addOnContextAvailableListener(new RegisterActivityInjector(this));
    }

    // Creates the component manager once, guarded by double-checked locking.
    @Override
    public final Object j() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new a_2(this);
                }
            }
        }
        return this.componentManager.j();
    }

    @Override
    public final androidx.lifecycle.f0_2.b_2 t() {
        return app.state.ViewModelFactories.createFromActivity(this, super.t());
    }
}
