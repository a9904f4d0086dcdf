package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

/**
 * Receives PURCHASES_UPDATED (sent by ProxyBillingActivity when the store's buy screen returns)
 * and hands the result and purchases to the listener {@code a}. {@code b} is whether it is
 * registered, {@code c_4} its broadcast manager.
 */
public final class s extends BroadcastReceiver {
    public final c_2 a;
    public boolean b;
    public final t c_4;

    public s(t manager, c_2 listener) {
        c_4 = manager;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        e_2 result = new e_2(c.b.a.b.f.i.a_2.d(extras, "BillingBroadcastManager"), c.b.a.b.f.i.a_2.e(extras, "BillingBroadcastManager"));
        a.i(result, extras == null ? null : zzb.zzm(extras));
    }
}
