package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Asks the store's billing service for the buy screen of a product, with the flow's extra parameters (API 6 and up). */
public final class x implements Callable<Bundle> {
    public final b_2 client;
    public final int version;
    public final SkuDetails sku;
    public final String type;
    public final d_2 params;
    public final Bundle extras;

    public x(b_2 client, int version, SkuDetails sku, String type, d_2 params, Bundle extras) {
        this.client = client;
        this.version = version;
        this.sku = sku;
        this.type = type;
        this.params = params;
        this.extras = extras;
    }

    @Override
    public Bundle call() throws Exception {
        return client.g.zzg(version, client.f.getPackageName(), sku.getSku(), type, null, extras);
    }
}
