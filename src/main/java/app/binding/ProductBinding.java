/*
 * Holds the views of a product purchase screen: its root layout, an action button, a purchase
 * button that can show progress, a price label, and views for the monthly and yearly products.
 */
package app.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlalin.netgood.ui.components.ProductView;
import com.lanlalin.netgood.ui.components.ProgressButton;

public final class ProductBinding {

    public final ConstraintLayout root;
    public final Button actionButton;
    public final ProgressButton purchaseButton;
    public final TextView priceLabel;
    public final ProductView monthlyProduct;
    public final ProductView yearlyProduct;

    /**
     * Each argument is stored unchanged in the field of the same name. Nothing is inflated or
     * checked here.
     */
    public ProductBinding(ConstraintLayout root, Button actionButton, ProgressButton purchaseButton, TextView priceLabel, ProductView monthlyProduct, ProductView yearlyProduct) {
        this.root = root;
        this.actionButton = actionButton;
        this.purchaseButton = purchaseButton;
        this.priceLabel = priceLabel;
        this.monthlyProduct = monthlyProduct;
        this.yearlyProduct = yearlyProduct;
    }
}
