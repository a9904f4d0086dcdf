/*
 * Stops the VPN from a bare screen that does nothing but start the stop task and close.
 */
package com.lanlalin.netgood.ui.activities;

import app.async.TaskExecutors;
import app.listeners.DisconnectActivityBase;
import app.vpn.RunnableTask;
import app.vpn.ServerLoader;

/**
 * Exists only to stop the VPN and close itself along with its task (the newer form of
 * com.lanlalin.netgood.activities.DisconnectActivity, which stopped the older VPN service).
 */
public class DisconnectActivity extends DisconnectActivityBase {
    /**
     * onStart resolves it with get() on the main thread, which creates the loader on first use,
     * before the stop task moves to a pool thread.
     */
    public dagger.Lazy<ServerLoader> serverLoader;

    @Override
    public void onStart() {
        super.onStart();
        // The stop runs in the background; the task closes at once.
        TaskExecutors.threadPool.execute(new RunnableTask(serverLoader.get(), 0));
        // finishAndRemoveTask also takes the activity out of the recent-apps list.
        finishAndRemoveTask();
    }
}
