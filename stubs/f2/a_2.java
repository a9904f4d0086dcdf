package f2;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;

/**
 * Adapter for the obfuscated name of com.android.billingclient.api.BillingClient (Play Billing 5.1.0):
 * a = launchBillingFlow, b = queryProductDetailsAsync, c = queryPurchasesAsync, d = consumeAsync, e = isReady.
 */
public class a_2 {
    public final BillingClient client;

    a_2(BillingClient client) {
        this.client = client;
    }

    public e_2 a(Activity activity, d params) {
        return new e_2(client.launchBillingFlow(activity, params.params));
    }

    public void b(g_2 params, ProductDetailsResponseListener listener) {
        client.queryProductDetailsAsync(params.params, listener);
    }

    public void c(h_2 params, PurchasesResponseListener listener) {
        client.queryPurchasesAsync(params.params, listener);
    }

    public void d(com.google.android.gms.internal.firebase_auth_api.i_2 params, ConsumeResponseListener listener) {
        // A null token in m makes ConsumeParams' build throw here, on the calling thread, instead
        // of where the holder was filled.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(params.m).build(), listener);
    }

    public boolean e() {
        return client.isReady();
    }
}
