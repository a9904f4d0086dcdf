/*
 * Abstract base that combines the purchase-manage dialog, dark-mode dialog and server list
 * fragment injector interfaces with the fragment view model entry point, adding no members.
 */
package app.di;

import app.serverlist.ServerListFragmentInjector;
import app.state.ViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import ui.dialog.DarkModeDialogInjector;
import ui.dialog.PurchaseManageDialogInjector;

public abstract class ViewComponentBase implements PurchaseManageDialogInjector, DarkModeDialogInjector, ServerListFragmentInjector, ViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
