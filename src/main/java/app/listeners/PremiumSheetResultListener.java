package app.listeners;

import androidx.activity.result.ActivityResultCallback;
import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.components.layout.PremiumSheetView;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;

import servers.ServerEntry;

public final class PremiumSheetResultListener implements ActivityResultCallback, PremiumSheetView.ManageClickListener
{
    public final MainActivity activity;
    
    public PremiumSheetResultListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onActivityResult(final Object o) {
        final MainActivity activity = this.activity;
        final ConfigViewModel viewModel = activity.configViewModel;
        // Settings may have moved the tunnel to another server: the one it runs on is current, so
        // the sync below asks to reconnect only when the selection differs from it.
        ServerEntry running = activity.vpnViewModel == null ? null : activity.vpnViewModel.vpnManager.server;
        if (running != null && activity.vpnViewModel.isVpnUp()) {
            activity.currentServerId = running.id;
        }
        // configViewModel may still be null here; the server sync is then skipped.
        if (viewModel != null) {
            viewModel.syncSelectedServer();
        }
        // A result of 0 also refreshes premium status. Any other value only resyncs the server. A
        // null result throws on unboxing.
        if ((int)o == 0) {
            activity.refreshPremiumStatus();
        }
    }
}
