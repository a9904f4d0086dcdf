package f2;

import com.android.billingclient.api.BillingResult;

/** Adapter for the obfuscated name of com.android.billingclient.api.BillingResult: a = getResponseCode(). */
public final class e_2 {
    public final int a;
    public final BillingResult result;

    public e_2(BillingResult result) {
        this.result = result;
        this.a = result.getResponseCode();
    }
}
