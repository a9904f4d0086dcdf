/*
 * Drives the startup sequence one step per runNextTask call and hears its progress through a
 * StartupListener that is registered in the constructor and removed in onCleared. When the
 * OneShotFlag's loaded flag is set, it bypasses the sequence and publishes Complete with a settled
 * empty result. Otherwise it advances the StartupSequence's shared currentIndex and posts the
 * matching await task to the main thread. Past the last task, it posts the background task and
 * sets the Complete state.
 */
package com.lanlalin.netgood.ui.viewmodel;

import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlalin.common.Result;

import i9.StartupListener;

import java.util.ArrayList;

import l8.Preferences;

import startup.StartupSequence;

import app.async.TaskExecutors;

import app.vpn.OneShotFlag;

public class StartupViewModel extends ViewModel {

    public final MutableLiveData<Pair<StartupSequence.Step, Result<Void>>> startupResult;
    public final StartupSequence startupTasks;
    public final Preferences appState;
    public final int listenerId;
    public final OneShotFlag flags;

    public boolean started;

    public StartupViewModel(
        Preferences appState, OneShotFlag oneShotFlag,
        StartupSequence startupTasks) {

        this.startupResult = new MutableLiveData<>();
        this.appState = appState;
        this.flags = oneShotFlag;
        this.startupTasks = startupTasks;
        // The id is kept so onCleared can unregister exactly this listener.
        this.listenerId = startupTasks.addListener(new StartupListener(this));
        this.started = false;
    }

    @Override
    public final void onCleared() {
        startupTasks.callbacks.remove(listenerId);
    }

    public final void runNextTask() {
        StartupSequence.Step complete = StartupSequence.Step.Complete;
        // While the tunnel is up (loaded), this reports Complete with a settled result instead of
        // running any task.
        if (flags.loaded.get()) {
            // Settle an already completed result
            Result<Void> result = new Result<>();
            // Under the result's lock it is marked completed with a null value; a result that is
            // already completed raises DuplicateResultSettleException.
            synchronized (result.lock) {
                if (result.completed) {
                    boolean completed;
                    synchronized (result.lock) {
                        completed = result.completed;
                    }
                    if (completed) {
                        throw new Result.DuplicateResultSettleException();
                    }
                    throw new IllegalStateException("Task is not yet completed");
                }
                result.completed = true;
                result.value = null;
            }
            // setValue, so runNextTask must be called on the main thread.
            startupResult.setValue(new Pair<>(complete, result));

            return;
        }

        StartupSequence tasks = this.startupTasks;
        // The index is advanced before the lookup, so each call runs the next await task. The
        // call that passes the last one posts the
        // background task and marks Complete.
        int index = ++tasks.currentIndex;
        ArrayList awaitTasks = tasks.awaitTasks;
        // Example with three await tasks: the calls that produce index 0, 1 and 2 post those
        // tasks, and the call that produces 3 posts the background task.
        if (index >= awaitTasks.size()) {
            Log.w("StartupProvider", "Execute background task");
            TaskExecutors.postToMainThread(tasks.backgroundTask);
            tasks.setState(complete);
        } else {
            Log.w("StartupProvider", "Execute await task: " + tasks.currentIndex);
            // currentIndex equals index here, because it is read after the increment.
            TaskExecutors.postToMainThread((Runnable) awaitTasks.get(tasks.currentIndex));
        }
    }
}
