package app.di;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Base of SingletonComponentImpl. Its inject(App) comes from AppInjector.
 */
public abstract class ApplicationComponentBase implements AppInjector, r9.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.g_2.a_2, GeneratedComponent {
}
