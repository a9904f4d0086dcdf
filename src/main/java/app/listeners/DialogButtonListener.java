/*
 * Closes a dialog when a button is pressed: modes 0 and 1 dismiss it, and any other mode cancels
 * it, which also fires the dialog's cancel listener before it is dismissed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogButtonListener(final int mode) {
        this.mode = mode;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.mode) {
            default: {
                dialogInterface.cancel();
                return;
            }
            case 1: {
                dialogInterface.dismiss();
                return;
            }
            case 0:
                break;
        }
        dialogInterface.dismiss();
    }
}
