package f2;

import com.android.billingclient.api.BillingFlowParams;

/** Adapter for the obfuscated name of com.android.billingclient.api.BillingFlowParams. */
public final class d {
    public final BillingFlowParams params;

    public d(BillingFlowParams params) {
        this.params = params;
    }
}
