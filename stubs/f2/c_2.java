package f2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Adapter for the obfuscated name of com.android.billingclient.api.BillingClientStateListener:
 * a = onBillingSetupFinished (with the result wrapped as e_2); a lost service connection is only logged.
 */
public abstract class c_2 implements BillingClientStateListener {

    public abstract void a(e_2 result);

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        a(new e_2(result));
    }

    @Override
    public void onBillingServiceDisconnected() {
        android.util.Log.w("PlayBillingProvider", "billing service disconnected");
    }
}
