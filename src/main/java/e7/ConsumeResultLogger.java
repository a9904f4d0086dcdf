/*
 * Logs the consume answer at warning level under the tag Billing_OneTimeProductManager, with the
 * arg and Play's response code, for any outcome. It changes no state.
 */
package e7;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * The answer to consuming one in-app purchase (kind 2; target = the OneTimeProductSync, arg = the
 * purchase token): it logs the outcome; the local record is brought up to date by
 * OneTimeProductSync.synchronize, which runs after every in-app batch.
 */
public final class ConsumeResultLogger implements ConsumeResponseListener {
    public final Object target;
    public final int kind;
    public final Object arg;

    public ConsumeResultLogger(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String token) {
        // Play's code 0 is OK, so a 0 here means the consume went through; any other code is
        // logged the same way.
        Log.w("Billing_OneTimeProductManager", "consume " + arg + ": " + result.getResponseCode());
    }
}
