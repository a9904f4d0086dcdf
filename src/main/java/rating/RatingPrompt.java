/*
 * Shows the rating dialog over the main activity. Each button gets its own listener; the first two
 * are built with kind 1 against the same activity. skip leaves every stored state untouched.
 */
package rating;

import app.listeners.MainDialogClickListener;
import app.listeners.MainDialogClickListener2;
import app.listeners.RatingDisabledDialogListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.MainActivity;

/**
 * The main screen's request for a rating, which IntentRunnable's app kind shows when it is due (and
 * then times the next one): Rate opens the app's Play page and asks no more
 * (MainDialogClickListener), Later closes it (MainDialogClickListener2), Never asks no more
 * (RatingDisabledDialogListener).
 */
public final class RatingPrompt {
    public final MainActivity activity;

    public RatingPrompt(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fresh dialog on each call, so two calls stack two dialogs.
     */
    public void show() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(R.string.rating_title);
        builder.setMessage(R.string.rating_message);
        // Positive, negative and neutral map to Rate, Later and Never; each listener acts on the
        // activity passed to this prompt.
        builder.setPositiveButton(R.string.rating_rate, new MainDialogClickListener(activity, 1));
        builder.setNegativeButton(R.string.rating_later, new MainDialogClickListener2(activity, 1));
        builder.setNeutralButton(R.string.rating_never, new RatingDisabledDialogListener(activity));
        builder.show();
    }

    /** Not asked this time; no next time is stored, so the next check that finds it due asks again. */
    public void skip() {
    }
}
