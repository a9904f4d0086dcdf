package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Asks the store's billing service for the user's purchases of one type. */
public final class i implements Callable<PurchasesResult> {
    public final b_2 a;
    public final String b;

    public i(b_2 client, String type) {
        a = client;
        b = type;
    }

    @Override
    public PurchasesResult call() throws Exception {
        // One page only; Play Billing 3 follows the answer's continuation token until none is
        // left.
        Bundle answer = a.g.zzi(3, a.f.getPackageName(), b, null);
        int code = c.b.a.b.f.i.a_2.d(answer, "BillingClient");
        if (code != 0) {
            return new PurchasesResult(new e_2(code, c.b.a.b.f.i.a_2.e(answer, "BillingClient")), null);
        }
        List<Purchase> purchases = zzb.zzm(answer);
        return new PurchasesResult(p.i, purchases == null ? new ArrayList<>() : purchases);
    }
}
