package playstore;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's in-app billing service (a host that cannot be had here): the
 * service interface of the served Play Billing library (IInAppBillingService, play_billing zze),
 * answered in this process from its own catalog and its own purchase records. It answers unpaid:
 * a purchase is recorded only by a test's own call to {@link #recordPurchase}, or by the buy
 * screen once a test has set {@link #acceptsPayment}. Calls it does not serve answer
 * BILLING_UNAVAILABLE (3).
 */
public final class BillingService extends Binder implements zze {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /** The service the buy screen records to. */
    public static volatile BillingService instance;

    public final Context context;
    /** Product details by id, each with its "type" (inapp or subs). */
    public final Map<String, JSONObject> catalog = new LinkedHashMap<>();
    /** Purchases by token. */
    public final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    public volatile boolean acceptsPayment;

    public BillingService(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
        instance = this;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public synchronized void addProduct(String type, String sku, String price, String title) throws JSONException {
        catalog.put(sku, new JSONObject().put("productId", sku).put("type", type).put("price", price)
                .put("title", title).put("description", title));
    }

    /** Records a purchase of a product in the catalog for an app; answers its token. */
    public synchronized String recordPurchase(String packageName, String sku, boolean autoRenewing) throws JSONException {
        String token = UUID.randomUUID().toString();
        purchases.put(token, new JSONObject().put("orderId", "GPA." + (purchases.size() + 1)).put("packageName", packageName)
                .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", token).put("autoRenewing", autoRenewing).put("acknowledged", false));
        return token;
    }

    static Bundle answer(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    String typeOf(String sku) {
        JSONObject product = catalog.get(sku);
        return product == null ? null : product.optString("type");
    }

    /** isBillingSupported */
    @Override
    public int zzr(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) || "subs".equals(type) ? 0 : 3;
    }

    /** getSkuDetails: the catalog's products of that type among ITEM_ID_LIST. */
    @Override
    public synchronized Bundle zzk(int apiVersion, String packageName, String type, Bundle query) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> ids = query.getStringArrayList("ITEM_ID_LIST");
        for (String sku : ids == null ? new ArrayList<String>() : ids) {
            if (type.equals(typeOf(sku))) {
                // Details hold only the catalog's own fields, so there is no price_amount_micros
                // or price_currency_code, which the Play Store's SKU details include.
                details.add(catalog.get(sku).toString());
            }
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** getPurchases: the app's recorded purchases of that type. */
    @Override
    public synchronized Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        // continuationToken is ignored and every match comes back in one answer with no
        // INAPP_CONTINUATION_TOKEN, whereas the Play Store can split a long purchase list across
        // pages.
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (JSONObject purchase : purchases.values()) {
            String sku = purchase.optString("productId");
            if (packageName.equals(purchase.optString("packageName")) && type.equals(typeOf(sku))) {
                skus.add(sku);
                data.add(purchase.toString());
                // Every signature is an empty string, whereas the Play Store signs each purchase's
                // data with the app's key.
                signatures.add("");
            }
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /** getBuyIntent: the buy screen for a product of the catalog. */
    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!type.equals(typeOf(sku))) {
            return answer(4);
        }
        Intent buy = new Intent(context, BuyActivity.class).putExtra("packageName", packageName).putExtra("sku", sku);
        Bundle answer = answer(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, sku.hashCode(), buy,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /** getBuyIntentExtraParams */
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extras) {
        return zzf(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        return 3;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extras) {
        return zzr(apiVersion, packageName, type);
    }

    @Override
    public Bundle zzd(int apiVersion, String packageName, String type, Bundle extras) {
        return answer(3);
    }

    @Override
    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
        return answer(3);
    }

    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extras) {
        return answer(3);
    }

    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extras) {
        return zzi(apiVersion, packageName, type, continuationToken);
    }

    /**
     * getSkuDetailsExtraParams: as getSkuDetails, but Play Billing 5 asks for product details
     * (SKU_DETAILS_RESPONSE_FORMAT), which carry a subscription's offers or a one-time offer.
     */
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle query, Bundle extras) {
        Bundle answer = zzk(apiVersion, packageName, type, query);
        if (extras == null || !"PRODUCT_DETAILS".equals(extras.getString("SKU_DETAILS_RESPONSE_FORMAT"))) {
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : answer.getStringArrayList("DETAILS_LIST")) {
                JSONObject product = new JSONObject(sku);
                // The pricing phase carries only formattedPrice, whereas Play's product details
                // also give priceAmountMicros and priceCurrencyCode.
                JSONObject offer = new JSONObject().put("formattedPrice", product.getString("price"));
                if ("subs".equals(type)) {
                    offer.put("billingPeriod", "P1M").put("recurrenceMode", 1);
                    product.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject()
                            .put("basePlanId", product.getString("productId")).put("offerIdToken", product.getString("productId"))
                            .put("pricingPhases", new JSONArray().put(offer))));
                } else {
                    product.put("oneTimePurchaseOfferDetails", offer);
                }
                details.add(product.put("name", product.getString("title")).toString());
            }
        } catch (JSONException e) {
            return answer(6);
        }
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle zzm(int apiVersion, String packageName, String purchaseToken, String developerPayload, Bundle extras) {
        return answer(3);
    }

    @Override
    public void zzn(int apiVersion, String packageName, Bundle extras, zzg callback) {
    }
}
