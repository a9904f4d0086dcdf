/*
 * Maps the tunnel state reported by ServerLoader onto a three-value VpnState, published through
 * liveState, and forwards failures through errors. The starting state comes from isVpnUp; after
 * that, onStatusChanged and onError update it and use postValue, so they may be called off the
 * main thread. While startRequested is set, the first DOWN report shows PREPARING instead of DOWN,
 * and an error during PREPARING falls back to DOWN.
 */
package com.lanlalin.netgood.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.wireguard.android.backend.Tunnel;

import app.vpn.ServerLoader;

import v7.SingleEvent;

public class VpnViewModel extends ViewModel implements ServerLoader.StateListener {

    public final SingleEvent<Throwable> errors;
    public final MutableLiveData<VpnState> liveState;

    /**
     * Volatile, because listener callbacks write it and other code reads it without a lock.
     */
    public volatile VpnState state;
    public final ServerLoader vpnManager;
    public volatile boolean startRequested;
    public final int listenerId;

    public static enum VpnState {
        PREPARING,
        UP, DOWN
    }

    public VpnViewModel(ServerLoader vpnManager) {

        this.startRequested = false;

        this.vpnManager = vpnManager;
        this.errors = new SingleEvent<>();
        // The state is computed before liveState is built, so the LiveData starts with a value.
        this.state = isVpnUp() ? VpnState.UP: VpnState.DOWN;
        this.liveState = new MutableLiveData<>(this.state);
        // Registered last, so a callback never finds liveState or state unset.
        this.listenerId = vpnManager.addListener(this);
    }

    public final boolean isVpnUp() {
        Tunnel.State up = Tunnel.State.UP;
        ServerLoader.StateHolder holder = vpnManager.tunnelHolder;
        Tunnel connected = holder.tunnel;
        // UP only when holder.backend.b is the very object held in holder.tunnel (a reference
        // comparison); anything else counts as DOWN.
        return up.equals(holder.backend.b == connected ? up : Tunnel.State.DOWN);
    }

    @Override
    public final void onStatusChanged(Tunnel.State status) {
        // Example: with startRequested set and a DOWN report, the state becomes PREPARING and the
        // flag is cleared, so the next DOWN report gives DOWN.
        if (startRequested && Tunnel.State.DOWN.equals(status)) {
            startRequested = false;
            state = VpnState.PREPARING;
        } else {
            state = Tunnel.State.UP.equals(status)
                ? VpnState.UP : VpnState.DOWN;
        }

        liveState.postValue(state);
    }

    @Override
    public final void onError(Exception error) {
        // Set default state if start failed
        if (VpnState.PREPARING.equals(state)) {
            // Only PREPARING is reset; UP and DOWN are left as they are.
            state = VpnState.DOWN;
            liveState.postValue(state);
        }
        errors.postValue(error);
    }

    @Override
    public final void onCleared() {
        // Unregisters by the id returned from addListener in the constructor.
        vpnManager.callbacks.remove(this.listenerId);
    }
}
