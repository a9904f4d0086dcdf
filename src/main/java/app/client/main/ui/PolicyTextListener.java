/*
 * Opens the terms page from the intro's policy text.
 */
package app.client.main.ui;

import android.view.View;

import com.lanlalin.netgood.activities.IntroActivity;

/** Opens the terms that the intro asks to accept, through the intro's launcher. */
public final class PolicyTextListener implements View.OnClickListener {
    public final IntroActivity activity;

    public PolicyTextListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The launch goes through the activity's launcher, so the page's result returns to the
        // callback registered with that launcher.
        activity.activityLauncher.launch(TermsListener.intent(activity));
    }
}
