package app.billing;

import app.serialization.JsonName;
import app.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PurchaseRecord {

    @JsonName("purchaseToken")
    public String purchaseToken;
    public String orderId;
    public String receipt;
    public String productId;
    public int quantity;
    public int purchaseState;
    public long purchaseTime;
    /**
     * Boxed so a record with no expiry can hold null.
     */
    public Long expiryTime;
    public String productJson;

    /**
     * Returns null when productJson is empty or malformed, or when any of the five keys is
     * missing, because getString throws JSONException.
     */
    public final ProductDetails toProductDetails() {
        if (AppUtils.isEmpty(productJson))
            return null;
        try {
            JSONObject json = new JSONObject(productJson);
            return new ProductDetails(json.getString("productId"), json.getString("title"),
                    json.getString("description"), json.getString("price"), json.getString("type"));
        } catch (JSONException e) {
            // Malformed stored details are treated as missing.
            return null;
        }
    }

    public String getProductId() {
        return productId;
    }
}
