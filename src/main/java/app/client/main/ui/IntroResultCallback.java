/*
 * Receives the result of the terms page opened from the intro.
 */
package app.client.main.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lanlalin.netgood.activities.IntroActivity;

/** The return from the terms page: the intro stays, still waiting for the user to accept. */
public final class IntroResultCallback implements ActivityResultCallback<ActivityResult> {
    public final IntroActivity activity;

    public IntroResultCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
