package dagger.hilt.android.internal.managers;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/** Stands for ActivityRetainedComponentManager; the code names only its entry points. */
public final class c_2 {
    private c_2() {
    }

    /** ActivityRetainedComponentBuilderEntryPoint: {@code a()} is retainedComponentBuilder(). */
    public interface a_2 extends ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
        Object a();

        @Override
        default ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return (ActivityRetainedComponentBuilder) a();
        }
    }

    /** ActivityRetainedLifecycleEntryPoint: {@code b()} is getActivityRetainedLifecycle(). */
    public interface c_3 extends ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
        Object b();

        @Override
        default ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) b();
        }
    }
}
