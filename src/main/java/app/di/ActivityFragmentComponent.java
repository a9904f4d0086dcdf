package app.di;

public final class ActivityFragmentComponent {
    public final ActivityComponentImpl activityImpl;

    /**
     * Only the activity component is stored. The other two arguments are not kept.
     */
    public ActivityFragmentComponent(
            SingletonComponentImpl singletonImpl,
            ActivityRetainedComponentImpl activityRetainedImpl,
            ActivityComponentImpl activityImpl) {
        this.activityImpl = activityImpl;
    }
}
