/*
 * Opens SettingsActivity and turns its returned Intent into 0 or -1.
 */
package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.lanlalin.netgood.ui.activities.SettingsActivity;

import java.util.Optional;

import app.vpn.ResultMapper;

public final class SettingsContract extends ActivityResultContract<Void, Integer> {

    @Override
    public Intent createIntent(Context context, Void unused) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    public Integer parseResult(int resultCode, Intent intent) {
        // ResultMapper(4) is applied to the Intent. A null Intent, a null mapped value or FALSE
        // all give -1, TRUE gives 0, and resultCode is ignored.
        return (Boolean) Optional.ofNullable(intent).map(new ResultMapper(4)).orElse(Boolean.FALSE)
                ? 0
                : -1;
    }
}
