/*
 * Completes the intro when the accept button is tapped.
 */
package app.client.main.ui;

import android.app.Activity;
import android.view.View;

import c.c.a.c.p.AppState;

import com.lanlalin.netgood.activities.IntroActivity;

/** Records that the user accepted the terms (the key the start checks read) and returns RESULT_OK. */
public final class AcceptPolicyListener implements View.OnClickListener {
    public final IntroActivity activity;

    public AcceptPolicyListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The acceptance is stored before the result is set, so the caller sees RESULT_OK only
        // after the flag is saved.
        AppState.getInstance().store.store.put(Boolean.class, Boolean.TRUE, "user_accepted_terms");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
