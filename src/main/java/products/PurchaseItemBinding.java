/*
 * Plain holder of a purchase row's root view, its purchased-item view, and the kind value given at
 * construction.
 */
package products;

import android.view.View;

/** View binding of layout_purchase_item, a purchase row: the card and the PurchasedItemView inside it. */
public final class PurchaseItemBinding {
    public final View root;
    public final View purchasedItem;
    public final int kind;

    public PurchaseItemBinding(View root, View purchasedItem, int kind) {
        this.root = root;
        this.purchasedItem = purchasedItem;
        this.kind = kind;
    }
}
