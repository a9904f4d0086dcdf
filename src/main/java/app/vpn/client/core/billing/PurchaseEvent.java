/*
 * Only code is fixed at construction; purchases and skuDetailsList are public, start null and must
 * be set after construction for the codes that carry them.
 */
package app.vpn.client.core.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.Map;

/**
 * What the old billing client tells the main screen: 512 product details (skuDetailsList), 775 no
 * details, 824 the purchases (by product), 882 the user cancelled, 287 an error.
 */
public class PurchaseEvent {
    public final int code;
    public Map<String, Purchase> purchases;
    public List<SkuDetails> skuDetailsList;

    public PurchaseEvent(int code) {
        this.code = code;
    }
}
