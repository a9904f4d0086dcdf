/*
 * Consumer whose action is chosen by kind, casting its target and the accepted object to match.
 * Kind 0 sets up a browser action bar, kind 1 handles a result code in SettingsActivity, kind 2
 * sends a purchase retry to an action listener, and any other kind puts a show listener on a
 * server list dialog.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.billing.PurchaseRecord;
import app.serverlist.ServerListFragment;
import app.serverlist.SheetShowListener;
import androidx.appcompat.app.ActionBar;
import com.lanlalin.netgood.ui.activities.BrowserActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchaseAdapter;

import java.util.function.Consumer;

public final class MultiActionConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public MultiActionConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        int i = kind;
        Object target = this.target;
        switch (i) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) target;
                ActionBar appBar = (ActionBar) object;
                // Home-as-up and show-home are both enabled so the bar shows its up control, and
                // the title comes from the activity's default title.
                appBar.setDisplayHomeAsUpEnabled(true);
                appBar.setDisplayShowHomeEnabled(true);
                appBar.setTitle(browserActivity.defaultTitle);
                return;
            case 1:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                // Only RESULT_OK sets RESULT_OK with the store extra and finishes; other values do
                // nothing.
                if (((Integer) object).intValue() == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("com.example.netgood.settings.store", true);
                    settingsActivity.setResult(Activity.RESULT_OK, intent);
                    settingsActivity.finish();
                    return;
                }
                return;
            case 2:
                // Reached from MultiActionClickListener kind 1: the target is the purchase
                // captured when the listener was built, and the object is the adapter's action
                // listener.
                PurchaseRecord purchaseRecord = (PurchaseRecord) target;
                ((PurchaseAdapter.PurchaseActionListener) object).onPurchaseRetry(purchaseRecord);
                return;
            default:
                ServerListFragment serverListFragment = (ServerListFragment) target;
                Dialog dialog = (Dialog) object;
                // The SheetShowListener gets both the fragment and the dialog, and it runs when
                // the dialog is shown.
                dialog.setOnShowListener(new SheetShowListener(serverListFragment, dialog));
                return;
        }
    }
}
