package app.di;

import app.serverlist.FragmentComponent;
import ui.dialog.DialogFragmentInjector;
import ui.dialog.DialogInjector;

/**
 * Gathers the dialog and fragment injector interfaces into one base.
 */
public abstract class ViewComponentBase implements DialogInjector, DialogFragmentInjector, FragmentComponent, t9.a_2.b_2, w9.a_2 {
}
