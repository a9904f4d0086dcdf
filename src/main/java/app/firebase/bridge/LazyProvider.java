/*
 * Creates the component on each get by running its factory with a new ScopedContainer over that
 * component and its host.
 */
package app.firebase.bridge;

import inject.Provider;

public final class LazyProvider implements Provider {
    public final ComponentHost container;
    public final Component component;

    public LazyProvider(ComponentHost container, Component component) {
        this.container = container;
        this.component = component;
    }

    @Override
    public final Object get() {
        ComponentHost container = this.container;
        // getClass() throws a NullPointerException here if the host is null.
        container.getClass();
        Component component = this.component;
        return component.factory.create(new ScopedContainer(component, container));
    }
}
