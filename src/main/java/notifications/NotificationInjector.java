/*
 * Implemented by the Hilt service component; FcmService casts its component to this type in
 * onCreate.
 */
package notifications;

import com.lanlalin.netgood.providers.notification.NotificationService;

/** Entry point through which the service component injects the push-message service. */
public interface NotificationInjector {
    void injectNotificationService(NotificationService service);
}
