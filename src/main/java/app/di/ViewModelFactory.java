package app.di;

/**
 * Keeps the singleton and activity-retained components. ActivityComponentImpl.a() builds a new one
 * per call.
 */
public final class ViewModelFactory implements s9.a_2 {

    public final SingletonComponentImpl singletonImpl;
    public final ActivityRetainedComponentImpl activityRetainedImpl;

    public ViewModelFactory(
            SingletonComponentImpl singletonImpl,
            ActivityRetainedComponentImpl activityRetainedImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedImpl = activityRetainedImpl;
    }


}
