/*
 * Result callback for the terms screen that the loading screen launches.
 */
package c.c.a.a;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lanlalin.netgood.activities.LoadingActivity;

/** The return from the terms: accepted, the checks go on; else the app closes. */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final LoadingActivity activity;

    public ResultCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Only RESULT_OK counts as accepted; any other code, including RESULT_CANCELED from Back,
        // finishes the loading screen instead of advancing the checker.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.checker.next();
        } else {
            activity.finish();
        }
    }
}
