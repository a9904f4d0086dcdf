package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Asks the store's billing service for the buy screen of a product, without extra parameters (API 3). */
public final class h_2 implements Callable<Bundle> {
    public final b_2 client;
    public final SkuDetails sku;
    public final String type;

    public h_2(b_2 client, SkuDetails sku, String type) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() throws Exception {
        return client.g.zzf(3, client.f.getPackageName(), sku.getSku(), type, null);
    }
}
