/*
 * Looks up components by type key. get and getProvider wrap a Class in an EventStore key and
 * delegate to getComponentProvider, which implementers supply along with the set and deferred
 * lookups.
 */
package app.firebase.bridge;

import inject.DeferredProvider;
import inject.Provider;

import java.util.Set;

public interface ComponentContainer {
    default <T> T get(Class<T> anInterface) {
        return getComponent(EventStore.of(anInterface));
    }

    default <T> T getComponent(EventStore<T> aClass) {
        Provider<T> provider = getComponentProvider(aClass);
        // A missing provider yields null rather than an exception, so callers of get must handle
        // null.
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    <T> Provider<T> getComponentProvider(EventStore<T> aClass);

    /**
     * There is no null check here, so getSetProvider must return a provider.
     */
    default <T> Set<T> getSetOf(EventStore<T> aClass) {
        return getSetProvider(aClass).get();
    }

    <T> Provider<Set<T>> getSetProvider(EventStore<T> aClass);

    default <T> Provider<T> getProvider(Class<T> anInterface) {
        return getComponentProvider(EventStore.of(anInterface));
    }

    <T> DeferredProvider<T> getDeferredProvider(EventStore<T> aClass);
}
