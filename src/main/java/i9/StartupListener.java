/*
 * Connects StartupSequence to the startup screen: each step report is paired with its result and
 * set on the view model's startupResult.
 */
package i9;

import android.util.Pair;

import com.lanlalin.common.Result;
import com.lanlalin.netgood.ui.viewmodel.StartupViewModel;

import startup.StartupSequence;

/** Publishes each startup step's outcome to the view model's startupResult. */
public final class StartupListener implements StartupSequence.Listener {
    public final StartupViewModel viewModel;

    public StartupListener(StartupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onStep(StartupSequence.Step step, Result<Void> result) {
        // Step and result travel in one Pair, so an observer sees both in a single update.
        viewModel.startupResult.setValue(new Pair<>(step, result));
    }
}
