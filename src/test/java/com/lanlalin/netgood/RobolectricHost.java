package com.lanlalin.netgood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.room.MultiInstanceInvalidationService;

import org.robolectric.Robolectric;

/** What Android gives the app and Robolectric needs handed to it. */
public final class RobolectricHost {
    private RobolectricHost() {}

    /**
     * Robolectric connects bound services with a null binder unless one is given: hand Room's own
     * invalidation service to the database that the app opens with multi-instance invalidation.
     */
    public static void bindRoomInvalidationService(Application app) {
        ComponentName invalidation = new ComponentName(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(invalidation,
                Robolectric.setupService(MultiInstanceInvalidationService.class).onBind(new Intent().setComponent(invalidation)));
    }
}
