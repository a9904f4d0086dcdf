package f2;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Adapter for the obfuscated name of Play Billing 5.1.0's BillingClientImpl: the constructor builds the real
 * client with BillingClient.newBuilder; f = startConnection.
 */
public final class b_2 extends a_2 {

    public b_2(boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        super(build(enablePendingPurchases, context, listener));
    }

    private static BillingClient build(boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        BillingClient.Builder builder = BillingClient.newBuilder(context).setListener(listener);
        if (enablePendingPurchases) {
            builder.enablePendingPurchases();
        }
        return builder.build();
    }

    public void f(c_2 listener) {
        client.startConnection(listener);
    }
}
