/*
 * Two independent values share one listener: the inherited checked flag and connectionState. Both
 * setChecked and setConnectionState call the listener with the view, so the listener reads both
 * values from the view itself.
 */
package com.lanlalin.netgood.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The older main screen's VPN switch: on or off like any switch, and whether the connection it
 * asked for is up (CONNECTED) or not yet (IDLE). A state listener hears both change.
 */
public class HSwitch extends SwitchCompat {
    public enum ConnectionState { CONNECTED, IDLE }

    public interface StateListener {
        void onStateChanged(HSwitch view);
    }

    /**
     * Starts IDLE. The listener is called on every set, even when the value does not change.
     */
    private ConnectionState connectionState = ConnectionState.IDLE;
    private StateListener stateListener;

    public HSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops notifications.
     */
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState state) {
        connectionState = state;
        notifyState();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        notifyState();
    }

    private void notifyState() {
        // The constructor sets the checked state before a listener can be given.
        if (stateListener != null) {
            stateListener.onStateChanged(this);
        }
    }
}
