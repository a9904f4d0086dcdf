package w9;

import dagger.hilt.internal.GeneratedComponentManager;

/** Stands for dagger.hilt.internal.GeneratedComponentManager: {@code j()} is generatedComponent(). */
public interface b_2<T> extends GeneratedComponentManager<T> {
    T j();

    @Override
    default T generatedComponent() {
        return j();
    }
}
