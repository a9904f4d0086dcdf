package app.billing;

import com.google.gson.annotations.SerializedName;

import util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PurchaseRecord {

    @SerializedName("purchaseToken")
    public String purchaseToken;
    public String orderId;
    public String productType;
    public String productId;
    public int status;
    public int failureRetryCount;
    public long createdAt;
    /**
     * Boxed so a record never updated can hold null.
     */
    public Long updatedAt;
    public String productDetails;

    /**
     * Returns null when productDetails is empty or malformed, or when any of the five keys is
     * missing, because getString throws JSONException.
     */
    public final ProductDetails toProductDetails() {
        if (AppUtils.isEmpty(productDetails))
            return null;
        try {
            JSONObject json = new JSONObject(productDetails);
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
