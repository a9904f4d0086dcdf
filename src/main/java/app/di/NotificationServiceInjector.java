/*
 * Service component returned by ServiceBuilderImpl.build(). It holds only the singleton component
 * and, through WorkerComponentBase, injects NotificationService instances.
 */
package app.di;

import com.lanlalin.netgood.providers.notification.NotificationService;

public final class NotificationServiceInjector
        extends WorkerComponentBase {

    public final SingletonComponentImpl singletonImpl;

    public NotificationServiceInjector(SingletonComponentImpl singletonImpl) {
        this.singletonImpl = singletonImpl;
    }

    @Override
    public void injectNotificationService(NotificationService service) {
        // Fills the service's component field with the CloudMessageService from cloudMessageServiceProvider.
        service.component = singletonImpl.cloudMessageServiceProvider.get();
    }
}
