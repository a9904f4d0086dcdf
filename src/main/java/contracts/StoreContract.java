package contracts;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import app.billing.ProductDetails;

import com.lanlalin.netgood.ui.activities.StoreActivity;

import java.util.ArrayList;

public final class StoreContract extends c.a_2<ArrayList<ProductDetails>, String> {

    @Override
    public Intent a(ComponentActivity componentActivity, ArrayList<ProductDetails> productDetailsList) {
        var intent = new Intent(componentActivity, StoreActivity.class);
        intent.putParcelableArrayListExtra("com.example.netgood.intent.product_list", productDetailsList);
        return intent;
    }

    /**
     * Returns null unless the result is RESULT_OK with an intent. An absent product id extra also
     * gives null.
     */
    @Override
    public String c(Intent intent, int resultCode) {
        String productId = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            productId = intent.getStringExtra("example.netgood.intent.product_id");
        }
        return productId;
    }
}
