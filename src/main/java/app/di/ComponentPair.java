package app.di;

// Simple pair to hold related objects
public final class ComponentPair {

    /**
     * Both references are fixed at construction. ActivityRetainedComponentImpl.a() returns one of
     * these.
     */
    public final SingletonComponentImpl singletonImpl;
    public final ActivityRetainedComponentImpl activityRetainedImpl;

    public ComponentPair(SingletonComponentImpl singletonImpl,
            ActivityRetainedComponentImpl activityRetainedImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedImpl = activityRetainedImpl;
    }

}
