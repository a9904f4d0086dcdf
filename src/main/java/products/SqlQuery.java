package products;

import android.view.View;

/** View binding of a purchase row: the card and the PurchasedItemView inside it. */
public final class SqlQuery {
    public final View root;
    public final View purchasedItem;
    public final int kind;

    public SqlQuery(View root, View purchasedItem, int kind) {
        this.root = root;
        this.purchasedItem = purchasedItem;
        this.kind = kind;
    }
}
