package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Stands for the Play Billing 3 SkuDetailsResponseListener: {@code j} is onSkuDetailsResponse. */
public interface g_2 {
    void j(e_2 billingResult, List<SkuDetails> skuDetails);
}
