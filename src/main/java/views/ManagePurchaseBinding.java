package views;

import android.widget.LinearLayout;

import com.lanlalin.netgood.ui.components.MenuItemView2;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;

/** View binding of dialog_manage_purchase (PurchaseManageDialog). */
public final class ManagePurchaseBinding {
    public final LinearLayout root;
    public final MenuItemView2 btnAction;
    public final MenuItemView2 btnMainAction;
    public final LinearLayout groupAction;
    public final PurchasedItemView purchasedItem;

    public ManagePurchaseBinding(LinearLayout root, MenuItemView2 btnAction, MenuItemView2 btnMainAction,
                                 LinearLayout groupAction, PurchasedItemView purchasedItem) {
        this.root = root;
        this.btnAction = btnAction;
        this.btnMainAction = btnMainAction;
        this.groupAction = groupAction;
        this.purchasedItem = purchasedItem;
    }
}
