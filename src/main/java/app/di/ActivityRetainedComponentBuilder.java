/*
 * Every build() makes a new ActivityRetainedComponentImpl on the same singleton component; the
 * builder holds nothing else, so it can be asked again for another activity.
 */
package app.di;

/** Builds the activity-retained component that an activity's retained view model keeps. */
public final class ActivityRetainedComponentBuilder
        implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public final SingletonComponentImpl singletonImpl;

    public ActivityRetainedComponentBuilder(SingletonComponentImpl singletonImpl) {
        this.singletonImpl = singletonImpl;
    }

    @Override
    public ActivityRetainedComponentImpl build() {
        return new ActivityRetainedComponentImpl(singletonImpl);
    }
}
