/*
 * Closes a dialog's host activity when the dialog goes away, whether by a button, Back or a
 * dismiss call.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/** Dismiss listener chosen by kind; kind 1 finishes the target activity once its dialog closes. */
public final class DialogCallback implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Finishes the target for every kind. The target must be an Activity, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((Activity) target).finish();
    }
}
