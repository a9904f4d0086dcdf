/*
 * Starts RegisterActivity with a referrer id extra and reports whether it finished with RESULT_OK.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import util.AppUtils;

import com.lanlalin.netgood.ui.activities.RegisterActivity;

public final class RegisterContract extends ActivityResultContract<String, Boolean> {

    @Override
    public Intent createIntent(Context context, String referrerId) {
        // Input that AppUtils.isNotEmpty rejects becomes an empty string, so the extra is always
        // put with a non-null value.
        if (!AppUtils.isNotEmpty(referrerId)) {
            referrerId = "";
        }
        var intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("com.example.netgood.intent.register_user.referrer_id", referrerId);
        return intent;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        // Any other result code, cancel included, yields false; the returned Intent is not read.
        return resultCode == Activity.RESULT_OK;
    }
}
