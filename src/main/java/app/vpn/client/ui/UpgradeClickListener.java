/*
 * Click handler for the main screen's upgrade button, calling launchPurchase, the same call the
 * "sku" command makes through SkuCommandRunnable.
 */
package app.vpn.client.ui;

import android.view.View;

import com.lanlalin.netgood.activities.MainActivity2;

/** The upgrade button: the store's purchase flow for the premium product. */
public final class UpgradeClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public UpgradeClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchPurchase();
    }
}
