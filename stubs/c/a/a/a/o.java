package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zzd;
import com.google.android.gms.internal.play_billing.zze;

/**
 * The connection to the store's billing service. Once bound it asks the service whether it
 * serves subscriptions (and at which API versions) and tells the listener {@code c_4} the setup's result on the main thread,
 * unless the client has ended it ({@code b}, under the lock {@code a}).
 */
public final class o implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public f_2 c_4;
    public final b_2 client;

    public o(b_2 client, f_2 listener) {
        this.client = client;
        c_4 = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        zze service = zzd.zzo(binder);
        client.g = service;
        client.c(() -> {
            int code;
            try {
                code = service.zzr(3, client.f.getPackageName(), "subs");
            } catch (Exception e) {
                code = 3;
            }
            if (code == 0) {
                client.i = true;
                client.j = supports(service, 5);
                client.l = supports(service, 6);
                client.m = supports(service, 9);
                client.o = supports(service, 12);
                client.p = supports(service, 15);
            }
            client.a = code == 0 ? 2 : 0;
            if (code != 0) {
                client.g = null;
            }
            finish(code == 0 ? p.i : new e_2(code, "Billing service unavailable on device."));
            return null;
        }, 30000L, () -> {
            client.a = 0;
            client.g = null;
            finish(p.k);
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The listener is not told of the loss here, unlike Play Billing 3, which calls
        // onBillingServiceDisconnected.
        c.b.a.b.f.i.a_2.b("BillingClient", "Billing service disconnected.");
        client.g = null;
        client.a = 0;
    }

    /** Whether the service takes subscription calls at that API version. */
    boolean supports(zze service, int version) {
        try {
            return service.zzr(version, client.f.getPackageName(), "subs") == 0;
        } catch (Exception e) {
            return false;
        }
    }

    void finish(e_2 result) {
        client.handler.post(() -> {
            synchronized (a) {
                if (!b && c_4 != null) {
                    c_4.h(result);
                }
            }
        });
    }
}
