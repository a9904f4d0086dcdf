/*
 * Starts StoreActivity with a list of ProductDetails as a parcelable extra and returns the chosen
 * product id string, or null.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import app.billing.ProductDetails;

import com.lanlalin.netgood.ui.activities.StoreActivity;

import java.util.ArrayList;

public final class StoreContract extends ActivityResultContract<ArrayList<ProductDetails>, String> {

    @Override
    public Intent createIntent(Context context, ArrayList<ProductDetails> productDetailsList) {
        var intent = new Intent(context, StoreActivity.class);
        intent.putParcelableArrayListExtra("com.example.netgood.intent.product_list", productDetailsList);
        return intent;
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        String productId = null;
        // Null comes back when the result is not RESULT_OK, when no Intent is returned, or when
        // the Intent lacks the product id extra.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            productId = intent.getStringExtra("example.netgood.intent.product_id");
        }
        return productId;
    }
}
