/*
 * Holds the shared Preferences instance for app-state screens and adds no behavior of its own.
 */
package com.lanlalin.netgood.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import l8.Preferences;

public class AppStateViewModel extends ViewModel {

    public final Preferences preferences;

    public AppStateViewModel(Preferences preferences) {

        this.preferences = preferences;

    }
}
