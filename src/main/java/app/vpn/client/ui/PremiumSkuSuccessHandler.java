/*
 * Success callback for the premium lookup: it stores the answer on the AccountManager singleton,
 * then has the screen redraw.
 */
package app.vpn.client.ui;

import app.vpn.client.core.prefs.AccountManager;

import com.lanlalin.netgood.activities.MainActivity2;

import io.reactivex.functions.Consumer;

/** The app's server's answer on the premium product: the account's plan, which the screen shows. */
public final class PremiumSkuSuccessHandler implements Consumer<Boolean> {
    public final MainActivity2 activity;

    public PremiumSkuSuccessHandler(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean premium) {
        // The flag is stored before the redraw is asked for, because a redraw such as
        // RefreshRunnable reads isPremium from this same AccountManager.
        AccountManager.getInstance().setPremium(premium);
        activity.refreshUpgradeStatus();
    }
}
