package contracts;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import util.AppUtils;

import com.lanlalin.netgood.ui.activities.RegisterActivity;

public final class RegisterContract extends c.a_2<String, Boolean> {

    @Override
    public Intent a(ComponentActivity componentActivity, String referrerId) {
        // A blank or missing referrer becomes an empty string, so the extra is always present.
        if (!AppUtils.hasText(referrerId)) {
            referrerId = "";
        }
        var intent = new Intent(componentActivity, RegisterActivity.class);
        intent.putExtra("com.example.netgood.intent.register_user.referrer_id", referrerId);
        return intent;
    }

    /**
     * Only RESULT_OK yields true. Cancel or any other code yields false.
     */
    @Override
    public Boolean c(Intent intent, int i) {
        return i == Activity.RESULT_OK;
    }
}
