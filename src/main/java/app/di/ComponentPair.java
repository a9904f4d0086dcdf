package app.di;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/** Builds the activity component of an activity (Hilt's activity component builder). */
public final class ComponentPair implements ActivityComponentBuilder {

    /**
     * Both references are fixed at construction. ActivityRetainedComponentImpl.activityComponentBuilder() returns one of
     * these.
     */
    public final SingletonComponentImpl singletonImpl;
    public final ActivityRetainedComponentImpl activityRetainedImpl;

    public ComponentPair(SingletonComponentImpl singletonImpl,
            ActivityRetainedComponentImpl activityRetainedImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedImpl = activityRetainedImpl;
    }

    public Activity activity;

    @Override
    public ComponentPair activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public ActivityComponentImpl build() {
        return new ActivityComponentImpl(singletonImpl, activityRetainedImpl);
    }
}
