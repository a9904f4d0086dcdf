package e7;

import android.os.Bundle;

/**
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging is not used here):
 * {@code m} is the raw message bundle, {@code n} its data map, filled on first read by the service.
 */
public final class w {
    public final Bundle m;
    public o.a_2<String, String> n;

    public w(Bundle bundle) {
        m = bundle;
    }
}
