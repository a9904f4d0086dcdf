package app.di;

/**
 * Keeps only the singleton component. SingletonComponentImpl.d() makes a new one on each call.
 */
public final class ServiceBuilderImpl {


    public final SingletonComponentImpl singletonImpl;

    public ServiceBuilderImpl(SingletonComponentImpl singletonImpl) {
        this.singletonImpl = singletonImpl;
    }


}
