package e7;

import android.os.Bundle;
import androidx.collection.ArrayMap;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stands for com.google.firebase.messaging.RemoteMessage: {@code m} is the
 * message's bundle, {@code n} its data map (RemoteMessage.getData(), which the service inlines),
 * filled on first read by the service.
 */
public final class w {
    public final Bundle m;
    public ArrayMap<String, String> n;

    public w(RemoteMessage message) {
        m = message.toIntent().getExtras();
    }
}
