/*
 * Hooks the push service into Hilt and Firebase. onCreate injects the concrete service before
 * Firebase's base class starts. After that, each delivered message and each token refresh is
 * passed to the subclass's abstract handlers.
 */
package notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanlalin.netgood.providers.notification.NotificationService;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

import e7.w;

/**
 * Base of the push-message service: the injection Hilt generates for it, on Firebase's
 * FirebaseMessagingService, which hands a delivered message to {@link #handleMessage} and a new
 * token to {@link #handleNewToken} (the names the service overrides).
 */
public abstract class FcmService extends FirebaseMessagingService {
    public abstract void handleMessage(w message);

    public abstract void handleNewToken(String token);

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so injected fields are set before any callback. The
        // casts require this object to be a NotificationService and the component to implement
        // NotificationInjector.
        Object component = EntryPoints.get(getApplication(), ServiceComponentManager.ServiceComponentBuilderEntryPoint.class)
                .serviceComponentBuilder().service(this).build();
        ((NotificationInjector) component).injectNotificationService((NotificationService) this);
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        handleMessage(new w(message));
    }

    @Override
    public void onNewToken(String token) {
        handleNewToken(token);
    }
}
