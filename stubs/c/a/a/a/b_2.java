package c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.zze;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * The Play Billing 3 client (BillingClientImpl) under its short members; BillingClientLifecycle
 * runs its setup and teardown. {@code a} is the state (0 disconnected, 1 connecting, 2 connected,
 * 3 closed), {@code b} the library version sent on bind, {@code d} the purchase-update receiver,
 * {@code e}/{@code f} the application context, {@code g} the store's billing service (the served
 * library's IInAppBillingService interface) once connected, {@code h} the service connection and
 * {@code r} the pool the service calls run on. Once connected, the flags say what the store's
 * service supports: {@code i} subscriptions (API 3), {@code j} replacing a subscription (API 5),
 * {@code l} extra buy parameters (API 6), {@code m} pending purchases (API 9), {@code o} several
 * products or offer tokens in one purchase (API 12), {@code p} the product's package name (API 15);
 * {@code q} is whether this client takes pending purchases (Play Billing 3 requires it).
 */
public final class b_2 extends a_2 {
    public volatile int a;
    public final String b;
    public final t d;
    public final Context e;
    public final Context f;
    public volatile zze g;
    public o h;
    public ExecutorService r;
    public volatile boolean i, j, l, m, o, p;
    public final boolean q = true;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public b_2(String version, Context context, c_2 listener) {
        b = version == null ? "3.0.3" : version;
        e = f = context.getApplicationContext();
        d = new t(f, listener);
    }

    @Override
    public boolean a() {
        return a == 2 && g != null && h != null;
    }

    /** A purchase flow that failed before the store's screen: the purchase-update listener hears it on the main thread. */
    public void b(e_2 result) {
        handler.post(() -> d.b.a.i(result, null));
    }

    /**
     * Runs a call to the service on the pool. Past the timeout a call still running is cancelled
     * and onTimeout runs on the main thread. Null when the pool takes no more work.
     */
    public <T> Future<T> c(Callable<T> call, long timeoutMillis, Runnable onTimeout) {
        if (r == null) {
            r = Executors.newFixedThreadPool(2);
        }
        Future<T> future;
        try {
            future = r.submit(call);
        } catch (RejectedExecutionException e) {
            c.b.a.b.f.i.a_2.b("BillingClient", "Async task throws exception " + e);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                c.b.a.b.f.i.a_2.b("BillingClient", "Async task is taking too long, cancel it!");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMillis);
        return future;
    }
}
