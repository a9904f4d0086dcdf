package app.di;

import app.listeners.ActionRunner;
import app.listeners.DisconnectListener;
import app.listeners.Dismissable;
import app.listeners.MainActivityConfigurer;
import app.listeners.PurchaseEntryPoint;
import app.listeners.RefreshListener;
import app.listeners.Refreshable;
import app.listeners.RegisterCallback;
import app.listeners.ShowListener;
import app.listeners.StartupProceedCallback;
import app.state.ViewModelFactories;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/*
Base type of the activity component, collecting the interfaces it implements.
*/
public abstract class ActivityComponentBase implements
        DisconnectListener, MainActivityConfigurer,
        Dismissable, Refreshable,
        RegisterCallback, PurchaseEntryPoint,
        ActionRunner, StartupProceedCallback,
        RefreshListener, ShowListener,
        ViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, ActivityComponent {

}
