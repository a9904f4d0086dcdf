/*
 * Turns a finished traffic load into view-model updates: on success, the result's value is split
 * into the single daily package and the full list.
 */
package i9;

import app.async.AsyncResult;

import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import consumers.ValueConsumer;

import i7.LoadTrafficTask;

/**
 * Publishes the packages that LoadTrafficTask kind 1 read, on the main thread: the daily one and
 * the whole list. A failed load leaves the published values as they were. (The traffic left is
 * posted by h_2's default kind, the week's usage by TaskCallback's.)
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
        // The cast holds only when the task that ran produced a LoadTrafficTask.Packages; any
        // other value throws ClassCastException here.
        LoadTrafficTask.Packages packages = (LoadTrafficTask.Packages) result.getValue();
        // The daily entry is set before the list, so a watcher of both sees the daily one change
        // first.
        viewModel.trafficEntry.setValue(packages.daily);
        viewModel.trafficEntries.setValue(packages.all);
    }
}
