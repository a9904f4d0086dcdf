/*
 * Supplies the application's dependency component, creating it lazily on the first request from
 * any thread. onCreate uses it to inject this object's own fields before it applies the dark mode
 * and runs the parent start-up. WorkManager's configuration reuses the injected worker factory, so
 * it depends on onCreate having run.
 */
package com.lanlalin.netgood;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import app.di.AppInjector;
import app.di.SingletonComponentImpl;
import app.vpn.ServerLoader;
import dagger.Lazy;

import dagger.hilt.internal.GeneratedComponentManager;

import l8.Preferences;

/**
 * The Application the manifest names: Netgood's start-up work (notification channels, AppManager)
 * plus the application component, which it builds once and injects into itself before that work,
 * and the stored dark mode.
 * WorkManager takes its worker factory from here.
 */
public class App extends Netgood implements GeneratedComponentManager<Object>, Configuration.Provider {
    public x0.a_2 workerFactory;
    public Preferences preferences;
    public Lazy<ServerLoader> serverLoader;
    /**
     * volatile lets the double-checked creation below hand a fully built component to other
     * threads.
     */
    private volatile SingletonComponentImpl component;

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    component = new SingletonComponentImpl(new e5.i_2(this));
                }
            }
        }
        return component;
    }

    @Override
    public void onCreate() {
        ((AppInjector) generatedComponent()).inject(this);
        // The dark mode that the user chose (DarkModeDialog stores it) holds from the start.
        AppCompatDelegate.setDefaultNightMode(preferences.store.get(Integer.class, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, "cfg_dark_mode"));
        // Called last, so the parent start-up runs with the fields injected and the night mode
        // already applied.
        super.onCreate();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }
}
