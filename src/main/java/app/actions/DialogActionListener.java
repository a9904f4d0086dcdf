/*
 * Closes a PurchaseManageDialog when its button is tapped. The listener holds a kind and a target
 * as generic fields, but only the dialog cast is used.
 */
package app.actions;

import android.view.View;

import ui.dialog.PurchaseManageDialog;

/**
 * Click listener chosen by kind; kind 6 closes the purchase dialog (its secondary button for
 * records awaiting verification and one-time purchases).
 */
public final class DialogActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((PurchaseManageDialog) target).dismiss();
    }
}
