package res;

import com.lanlalin.netgood.R;

/**
 * The app's styleable attribute sets under the name the custom views use (R.styleable).
 */
public final class Styleables {
    public static final int[] IconCircleProgressBar = R.styleable.IconCircleProgressBar;
    public static final int[] PurchasedItemView = R.styleable.PurchasedItemView;
}
