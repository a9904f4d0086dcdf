/*
 * Dialog button handler that closes the dialog it is attached to. Kind 0 and every other kind take
 * the same path, so the kind value does not change what happens.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DismissDialogListener(final int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
        case 0:
            dialog.dismiss();
            break;
        default:
            dialog.dismiss();
            break;
        }
    }

}
