/*
 * One no-argument method that performs injection into a PurchaseManageDialog.
 */
package ui.dialog;

/** Entry point through which the fragment component injects a PurchaseManageDialog. */
public interface PurchaseManageDialogInjector {
    void injectPurchaseManageDialog();
}
