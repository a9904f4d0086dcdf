package dagger.hilt.android.internal.managers;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/** Stands for ActivityComponentManager (extends it): {@code j()} is generatedComponent(). */
public class a_2 extends ActivityComponentManager {
    public a_2(Activity activity) {
        super(activity);
    }

    public Object j() {
        return generatedComponent();
    }

    /** ActivityComponentBuilderEntryPoint: {@code a()} is activityComponentBuilder(). */
    public interface a_3 extends ActivityComponentManager.ActivityComponentBuilderEntryPoint {
        Object a();

        @Override
        default ActivityComponentBuilder activityComponentBuilder() {
            return (ActivityComponentBuilder) a();
        }
    }
}
