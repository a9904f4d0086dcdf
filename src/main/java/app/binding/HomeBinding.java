/*
 * Holds the views of the home screen: a toolbar, menu items for VPN, DNS, data, help and about, a
 * divider, an upgrade button, an account bar, a usage card and a weekly usage chart.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.firebase_auth_api.ServerBarBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.lanlalin.netgood.ui.components.MenuItemView2;
import com.lanlalin.netgood.ui.components.layout.WeeklyUsageView;

public final class HomeBinding {

    public final MenuItemView2 aboutItem;
    public final MenuItemView2 dataItem;
    public final View divider;
    public final MenuItemView2 dnsItem;
    public final MenuItemView2 helpItem;
    /**
     * The LinearLayout that contains the menu rows, stored as given.
     */
    public final LinearLayout container;
    public final Button upgradeButton;
    public final MaterialToolbar toolbar;
    public final ServerBarBinding account;
    public final MaterialCardView usageCard;
    public final WeeklyUsageView weeklyUsage;
    public final MenuItemView2 vpnItem;

    /**
     * The root CoordinatorLayout is accepted but not stored, so this binding offers no way back to
     * it. Every other argument goes to the field of the same name. The parameters come in a
     * different order than the field declarations, so callers must follow the parameter list.
     */
    public HomeBinding(CoordinatorLayout root, MaterialToolbar toolbar, MenuItemView2 vpnItem, LinearLayout container, MenuItemView2 dnsItem, MenuItemView2 dataItem, MenuItemView2 helpItem, View divider, MenuItemView2 aboutItem, Button upgradeButton, ServerBarBinding account, MaterialCardView usageCard, WeeklyUsageView weeklyUsage) {
        this.toolbar = toolbar;
        this.vpnItem = vpnItem;
        this.container = container;
        this.dnsItem = dnsItem;
        this.dataItem = dataItem;
        this.helpItem = helpItem;
        this.divider = divider;
        this.aboutItem = aboutItem;
        this.upgradeButton = upgradeButton;
        // account keeps the ServerBarBinding type given, not a general View.
        this.account = account;
        this.usageCard = usageCard;
        this.weeklyUsage = weeklyUsage;
    }
}
