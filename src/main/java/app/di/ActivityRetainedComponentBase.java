/*
 * Abstract base of ActivityRetainedComponentImpl that joins the retained component, activity
 * component builder entry point, c_2.c_3 and generated-component interfaces, and adds no members.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityRetainedComponentBase implements
        ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.c_2.c_3,
        GeneratedComponent {

}
