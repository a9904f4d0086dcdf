package e7;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * R8-merged lambda class; kind 2 (the only one the project builds) is the answer to consuming one in-app purchase
 * (target = the OneTimeProductSync, arg = the purchase token): it logs the outcome; the local record is brought up
 * to date by OneTimeProductSync.synchronize, which runs after every in-app batch.
 */
public final class y implements ConsumeResponseListener {
    public final Object target;
    public final int kind;
    public final Object arg;

    public y(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String token) {
        Log.w("Billing_OneTimeProductManager", "consume " + arg + ": " + result.getResponseCode());
    }
}
