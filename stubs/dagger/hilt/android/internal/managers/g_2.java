package dagger.hilt.android.internal.managers;

import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

/** Stands for ServiceComponentManager; the code names only its builder entry point. */
public final class g_2 {
    private g_2() {
    }

    /** ServiceComponentBuilderEntryPoint: {@code d()} is serviceComponentBuilder(). */
    public interface a_2 extends ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        Object d();

        @Override
        default ServiceComponentBuilder serviceComponentBuilder() {
            return (ServiceComponentBuilder) d();
        }
    }
}
