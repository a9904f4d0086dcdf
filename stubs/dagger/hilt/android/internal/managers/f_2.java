package dagger.hilt.android.internal.managers;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/** Stands for FragmentComponentManager; the code names only its builder entry point. */
public final class f_2 {
    private f_2() {
    }

    /** FragmentComponentBuilderEntryPoint: {@code k()} is fragmentComponentBuilder(). */
    public interface a_2 extends FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        Object k();

        @Override
        default FragmentComponentBuilder fragmentComponentBuilder() {
            return (FragmentComponentBuilder) k();
        }
    }
}
