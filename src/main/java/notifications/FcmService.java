package notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanlalin.netgood.providers.notification.NotificationService;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.managers.g_2;

import e7.w;

/**
 * Base of the push-message service: the injection Hilt generates for it, and a stand-in for
 * FirebaseMessagingService (firebase-messaging is not used here) that hands a delivered message
 * ({@code com.google.firebase.MESSAGING_EVENT}) to {@link #d} and a new token ("token" extra of
 * {@code com.google.firebase.messaging.NEW_TOKEN}) to {@link #e}.
 */
public abstract class FcmService extends Service {
    public abstract void d(w message);

    public abstract void e(String token);

    @Override
    public void onCreate() {
        Object component = ((g_2.a_2) EntryPoints.get(getApplication(), g_2.a_2.class))
                .serviceComponentBuilder().service(this).build();
        ((NotificationInjector) component).injectNotificationService((NotificationService) this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            e(intent.getStringExtra("token"));
        } else if (intent != null && intent.getExtras() != null) {
            d(new w(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
