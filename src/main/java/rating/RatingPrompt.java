package rating;

import app.listeners.MainDialogClickListener;
import app.listeners.MainDialogClickListener2;
import app.listeners.RatingDisabledDialogListener;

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

    public void show() {
        k4.b_2 builder = new k4.b_2(activity);
        builder.g(R.string.rating_title);
        builder.c(R.string.rating_message);
        builder.f(R.string.rating_rate, new MainDialogClickListener(activity, 1));
        builder.e(R.string.rating_later, new MainDialogClickListener2(activity, 1));
        builder.d(R.string.rating_never, new RatingDisabledDialogListener(activity));
        builder.b();
    }

    /** Not asked this time; no next time is stored, so the next check that finds it due asks again. */
    public void skip() {
    }
}
