package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Asks the store's billing service for the buy screen of a subscription that replaces another (API 5). */
public final class y implements Callable<Bundle> {
    public final b_2 client;
    public final d_2 params;
    public final SkuDetails sku;

    public y(b_2 client, d_2 params, SkuDetails sku) {
        this.client = client;
        this.params = params;
        this.sku = sku;
    }

    @Override
    public Bundle call() throws Exception {
        Bundle extras = new Bundle();
        extras.putStringArrayList("skusToReplace", new ArrayList<>(Collections.singletonList(params.c)));
        return client.g.zzg(5, client.f.getPackageName(), sku.getSku(), "subs", null, extras);
    }
}
