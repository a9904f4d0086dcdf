package i9;

import app.async.AsyncResult;

import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import consumers.ValueConsumer;

import dates.UsageDate;

import i7.LoadTrafficTask;

import java.util.Map;

/**
 * Publishes a LoadTrafficTask result on the main thread: kind 1 the week's usage per day, any
 * other kind the packages. A failed load leaves the published values as they were.
 */
public final class TrafficCallback implements ValueConsumer {
    public final TrafficViewModel viewModel;
    public final int kind;

    public TrafficCallback(TrafficViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onResult(AsyncResult result) {
        if (!result.isSuccess()) {
            return;
        }
        if (kind == 1) {
            viewModel.usageByApp.setValue((Map<UsageDate, Long>) result.getValue());
            return;
        }
        LoadTrafficTask.Packages packages = (LoadTrafficTask.Packages) result.getValue();
        viewModel.trafficEntry.setValue(packages.daily);
        viewModel.traffic.setValue(packages.summary);
        viewModel.trafficEntries.setValue(packages.all);
    }
}
