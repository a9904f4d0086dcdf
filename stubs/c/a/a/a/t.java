package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The billing client's broadcast manager: {@code a} the context its receiver {@code b} is
 * registered on, {@code a()} unregisters it. The purchase updates come from the app's own
 * ProxyBillingActivity, so from API 33 the receiver is registered as not exported.
 */
public final class t {
    public final Context a;
    public final s b;

    public t(Context context, c_2 listener) {
        a = new ContextWrapper(context) {
            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
                return Build.VERSION.SDK_INT >= 33 ? super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
                        : super.registerReceiver(receiver, filter);
            }
        };
        b = new s(this, listener);
    }

    public void a() {
        if (b.b) {
            a.unregisterReceiver(b);
            b.b = false;
        }
    }
}
