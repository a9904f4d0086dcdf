package playstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;

/**
 * Stand-in for the Play Store's buy screen behind BUY_INTENT: it answers at once. Unless a test has
 * set BillingService.acceptsPayment, no payment is taken and it answers ERROR (6); otherwise it
 * records the purchase and answers it (INAPP_PURCHASE_DATA), which ProxyBillingActivity hands on.
 */
public final class BuyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingService service = BillingService.instance;
        Intent result = new Intent().putExtra("RESPONSE_CODE", 6).putExtra("DEBUG_MESSAGE", "No payment was taken.");
        if (service != null && service.acceptsPayment) {
            try {
                // autoRenewing is always true here, even for an inapp product, whereas the Play
                // Store marks only subscriptions as auto-renewing.
                String token = service.recordPurchase(getIntent().getStringExtra("packageName"), getIntent().getStringExtra("sku"), true);
                result.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", service.purchases.get(token).toString())
                        .putExtra("INAPP_DATA_SIGNATURE", "");
            } catch (JSONException e) {
                result.putExtra("DEBUG_MESSAGE", e.getMessage());
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
