/*
 * Keeps its own three-value state beside the switch's checked flag. setState changes the alpha at
 * once and posts h_2 kind 15 with this view to the UI thread's queue.
 */
package com.lanlalin.netgood.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.activity.h_2;
import androidx.appcompat.widget.SwitchCompat;

/**
 * The main VPN switch: on/off like any switch, plus a middle state shown while the connection is
 * being made.
 */
public class SwitchTertiary extends SwitchCompat {
    public enum State { ON, MIDDLE, OFF }

    /**
     * Starts OFF, and setState is the only place that assigns it.
     */
    private State state = State.OFF;

    public SwitchTertiary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // The middle state is drawn half-transparent.
        setAlpha(state == State.MIDDLE ? 0.5f : 1f);
        post(new h_2(15, this));
    }
}
