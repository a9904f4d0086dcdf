/*
 * Calls every registered listener, and only on the Android main thread.
 */
package app.state;

import android.os.Looper;

import java.util.HashSet;

import listeners.Listener;

import registry.ListenerRegistry;

import threading.MainThreadHolder;

public final class MainThreadListeners implements ListenerRegistry {

    public final HashSet<Listener> listeners = new HashSet<>();

    public void notifyListeners() {
        // The main thread is looked up once and cached in a shared static for later calls.
        if (MainThreadHolder.mainThread == null) {
            MainThreadHolder.mainThread = Looper.getMainLooper().getThread();
        }
        // A call from any other thread throws before any listener runs.
        if (Thread.currentThread() != MainThreadHolder.mainThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }

        // HashSet order is unspecified. A listener that adds or removes listeners during onNotify
        // makes this loop throw ConcurrentModificationException.
        for (Listener value : listeners) {
            value.onNotify();
        }
    }
}
