/*
 * Consumer whose action depends on kind. It stores a view-like callback and casts it to
 * TrafficActivity or PurchasedItemView to match that kind.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.MenuItem;

import com.lanlalin.netgood.ui.activities.TrafficActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;

import java.util.function.Consumer;


/**
 * kind 0 sets a menu item's visibility from TrafficActivity.hasData as read at accept time;
 * other kinds pass product details to a PurchasedItemView.
 */
public final class VisibilityOrDetailsConsumer implements Consumer {

    public final int kind;

    public final KeyEvent.Callback view;

    public VisibilityOrDetailsConsumer(KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        int i = kind;
        KeyEvent.Callback callback = this.view;

        switch (i) {
            case 0:
                // hasData is read on every accept, so calling accept again after the data changes
                // updates the item's visibility.
                TrafficActivity trafficActivity = (TrafficActivity) callback;
                ((MenuItem) object).setVisible(trafficActivity.hasData);
                return;
            default:
                ((PurchasedItemView) callback).setProductDetails((f2.f_2) object);
                return;
        }
    }
}
