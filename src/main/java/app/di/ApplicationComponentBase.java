/*
 * Abstract base of SingletonComponentImpl that gathers the App injector, fragment context flag,
 * c_2.a_2 and service builder entry point interfaces it implements.
 */
package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ApplicationComponentBase implements AppInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.c_2.a_2,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
