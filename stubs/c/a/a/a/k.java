package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Asks the store's billing service for the details of products of one type; the listener gets them on the main thread. */
public final class k implements Callable<Void> {
    public final b_2 client;
    public final String type;
    public final List<r> skus;
    public final g_2 listener;

    public k(b_2 client, String type, List<r> skus, g_2 listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        for (r sku : skus) {
            ids.add(sku.a);
        }
        Bundle query = new Bundle();
        // All ids go in one query; Play Billing 3 sends them in batches of 20.
        query.putStringArrayList("ITEM_ID_LIST", ids);
        e_2 result;
        List<SkuDetails> details = null;
        try {
            Bundle answer = client.g.zzk(3, client.f.getPackageName(), type, query);
            result = new e_2(c.b.a.b.f.i.a_2.d(answer, "BillingClient"), c.b.a.b.f.i.a_2.e(answer, "BillingClient"));
            ArrayList<String> list = answer == null ? null : answer.getStringArrayList("DETAILS_LIST");
            if (result.a == 0 && list != null) {
                details = new ArrayList<>();
                for (String json : list) {
                    details.add(new SkuDetails(json));
                }
            }
        } catch (Exception e) {
            c.b.a.b.f.i.a_2.b("BillingClient", "querySkuDetailsAsync got a remote exception " + e);
            result = p.j;
        }
        e_2 answerResult = result;
        List<SkuDetails> answerDetails = details;
        client.handler.post(() -> listener.j(answerResult, answerDetails));
        return null;
    }
}
