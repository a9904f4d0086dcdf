/*
 * Final holder of the purchased product row's root, retry button and four text views, assigned
 * once by the constructor.
 */
package views;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout_purchased_product (PurchasedItemView). */
public final class PurchasedItemBinding {
    public final LinearLayout root;
    public final Button btnRetry;
    public final TextView date;
    public final TextView description;
    public final TextView price;
    public final TextView status;
    public final TextView title;

    /**
     * Five of the parameters share the TextView type, so arguments passed in the wrong order still
     * compile and only show text in the wrong view.
     */
    public PurchasedItemBinding(LinearLayout root, Button btnRetry, TextView date, TextView description,
                                TextView price, TextView status, TextView title) {
        this.root = root;
        this.btnRetry = btnRetry;
        this.date = date;
        this.description = description;
        this.price = price;
        this.status = status;
        this.title = title;
    }
}
