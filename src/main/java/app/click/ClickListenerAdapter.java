/*
 * Dispatches clicks by a kind fixed at construction. The target must have the type that kind
 * expects, or the cast in onClick throws ClassCastException.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * One click listener for several small jobs, chosen by kind: 2 runs the target Runnable, 4 opens
 * the traffic screen from the target activity (the free sheet's Manage button), 13 passes the
 * click on to the target view, 15 closes the target dialog.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((Runnable) target).run();
                return;
            case 4: {
                Activity activity = (Activity) target;
                activity.startActivity(new Intent().setClassName(activity,
                        "com.lanlalin.netgood.ui.activities.TrafficActivity"));
                return;
            }
            case 13:
                ((View) target).performClick();
                return;
            // Every kind not listed above lands here and needs a DialogFragment target.
            default:
                ((DialogFragment) target).dismiss();
        }
    }
}
