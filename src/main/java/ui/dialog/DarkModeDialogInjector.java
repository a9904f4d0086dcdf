/*
 * One no-argument method that performs injection into a DarkModeDialog.
 */
package ui.dialog;

/** Entry point through which the fragment component injects a DarkModeDialog. */
public interface DarkModeDialogInjector {
    void injectDarkModeDialog();
}
