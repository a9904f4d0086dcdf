/*
 * Runs app start as ordered steps and broadcasts each step's outcome to registered listeners. The
 * constructor queues two await tasks, l_2 kind 13 then h_2 kind 12, both given this sequence. It
 * also prepares backgroundTask to hand l_2 kind 12 to the thread pool with the message service.
 * Listeners get ids from 0 in a SparseArray, and every report reaches all of them.
 */
package startup;

import android.util.SparseArray;

import androidx.activity.h_2;
import androidx.activity.l_2;

import app.async.TaskExecutors;
import app.auth.TokenStore;

import com.lanlalin.common.Result;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import l8.Preferences;

import messaging.CloudMessageService;

/**
 * The steps a start of the app goes through: the terms must be accepted, then the user must be
 * registered. Each await task checks one step and reports it complete or failed to the listeners.
 * Once they are done a user exists, and the background task has the server's push token checked
 * (l_2 kind 12), which sends a token that arrived before the registration.
 */
public final class StartupSequence {
    /** Ordinals matter: the startup screen dispatches on them (4 is Complete). */
    public enum Step {
        UserAgreement, UserRegistration, Reserved2, Reserved3, Complete
    }

    public interface Listener {
        void onStep(Step step, Result<Void> result);
    }

    public final Preferences settings;
    public final TokenStore session;
    public final CloudMessageService messages;
    public final AtomicBoolean needsRegistration = new AtomicBoolean(false);
    public final SparseArray<Listener> callbacks = new SparseArray<>();
    public final ArrayList<Runnable> awaitTasks = new ArrayList<>();
    /** Posted to the main thread once the await tasks are done; the check calls the server, so it runs on the pool. */
    public final Runnable backgroundTask;
    public int currentIndex = -1;
    private int nextListenerId;

    public StartupSequence(Preferences settings, TokenStore session, CloudMessageService messages) {
        this.settings = settings;
        this.session = session;
        this.messages = messages;
        backgroundTask = () -> TaskExecutors.threadPool.execute(new l_2(12, messages));
        // Added in this order, so anything walking awaitTasks meets l_2 kind 13 first.
        awaitTasks.add(new l_2(13, this));
        awaitTasks.add(new h_2(12, this));
    }

    public synchronized int addListener(Listener listener) {
        int id = nextListenerId++;
        callbacks.put(id, listener);
        return id;
    }

    /**
     * complete and setState both report success by sending a null error.
     */
    public void complete(Step step) {
        notify(step, null);
    }

    public void fail(Step step, Exception error) {
        notify(step, error);
    }

    public void setState(Step step) {
        notify(step, null);
    }

    private void notify(Step step, Exception error) {
        // One Result per report, shared by every listener. completed is always true; error is null
        // on success or holds the failure's exception, so listeners tell outcomes apart by error.
        Result<Void> result = new Result<>();
        result.completed = true;
        result.error = error;
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onStep(step, result);
        }
    }
}
