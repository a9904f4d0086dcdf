/*
 * Abstract base of NotificationServiceInjector, joining NotificationInjector with the service
 * component interfaces.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import notifications.NotificationInjector;

public abstract class WorkerComponentBase implements NotificationInjector, GeneratedComponent, dagger.hilt.android.components.ServiceComponent {
}
