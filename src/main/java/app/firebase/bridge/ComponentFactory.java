/*
 * Builds one component instance, given the ScopedContainer it is created in.
 */
package app.firebase.bridge;

public interface ComponentFactory<T> {
    Object create(ScopedContainer container);
}
