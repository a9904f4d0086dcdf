/*
 * Service component builder that turns a singleton component into a NotificationServiceInjector.
 * Each build() call returns a new injector sharing the same singleton component.
 */
package app.di;

import android.app.Service;

import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

/**
 * Keeps only the singleton component. SingletonComponentImpl.serviceComponentBuilder() makes a new one on each call.
 */
public final class ServiceBuilderImpl implements ServiceComponentBuilder {


    public final SingletonComponentImpl singletonImpl;

    public ServiceBuilderImpl(SingletonComponentImpl singletonImpl) {
        this.singletonImpl = singletonImpl;
    }

    @Override
    public ServiceBuilderImpl service(Service service) {
        // The service argument is not kept, so build() gives the same kind of injector whichever
        // service asked.
        return this;
    }

    @Override
    public NotificationServiceInjector build() {
        return new NotificationServiceInjector(singletonImpl);
    }
}
