/*
 * Provider that returns the same ComponentRegistrar it was built with on every get call.
 */
package app.firebase.bridge;

import com.google.firebase.components.ComponentRegistrar;

import inject.Provider;

public final class RegistrarProvider implements Provider {
    public final ComponentRegistrar registrar;

    public RegistrarProvider(ComponentRegistrar componentRegistrar) {
        this.registrar = componentRegistrar;
    }

    @Override
    public final Object get() {
        return this.registrar;
    }
}
