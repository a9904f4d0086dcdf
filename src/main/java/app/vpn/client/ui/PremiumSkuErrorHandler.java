/*
 * Error callback for the premium lookup: it logs the failure and redraws the plan from the account
 * state, which this path leaves unchanged.
 */
package app.vpn.client.ui;

import android.util.Log;

import com.lanlalin.netgood.activities.MainActivity2;

import io.reactivex.functions.Consumer;

/** The app's server did not answer on the premium product: the screen shows the plan as it was. */
public final class PremiumSkuErrorHandler implements Consumer<Throwable> {
    public final MainActivity2 activity;

    public PremiumSkuErrorHandler(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        Log.w("PremiumSkuErrorHandler", "the plan could not be asked", error);
        activity.refreshUpgradeStatus();
    }
}
