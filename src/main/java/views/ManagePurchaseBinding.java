/*
 * Final holder of the purchase management dialog's root, its two action items, the container of
 * the first action and the purchased product view, all assigned once by the constructor.
 */
package views;

import android.widget.LinearLayout;

import com.lanlalin.netgood.ui.components.MenuItemView2;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;

/**
 * View binding of dialog_manage_purchase (PurchaseManageDialog): primaryAction = btn_action inside
 * primaryActionContainer (group_action), secondaryAction = btn_main_action.
 */
public final class ManagePurchaseBinding {
    public final LinearLayout root;
    public final MenuItemView2 primaryAction;
    public final MenuItemView2 secondaryAction;
    public final LinearLayout primaryActionContainer;
    public final PurchasedItemView purchasedItem;

    /**
     * Parameters follow the layout's names, not the field names; both actions are MenuItemView2,
     * so swapping btnAction and btnMainAction at a call site compiles and silently swaps the
     * primary and secondary actions.
     */
    public ManagePurchaseBinding(LinearLayout root, MenuItemView2 btnAction, MenuItemView2 btnMainAction,
                                 LinearLayout groupAction, PurchasedItemView purchasedItem) {
        this.root = root;
        this.primaryAction = btnAction;
        this.secondaryAction = btnMainAction;
        this.primaryActionContainer = groupAction;
        this.purchasedItem = purchasedItem;
    }
}
