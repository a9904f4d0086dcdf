package app.di;

import notifications.NotificationInjector;

/**
 * Base of NotificationServiceInjector, adding the notification injector method.
 */
public abstract class WorkerComponentBase implements NotificationInjector, w9.a_2, dagger.hilt.android.components.ServiceComponent {
}
