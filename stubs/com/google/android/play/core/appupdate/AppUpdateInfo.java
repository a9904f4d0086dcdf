package com.google.android.play.core.appupdate;

/** Stand-in for Play Core's AppUpdateInfo: the version on offer and whether it is an update. */
public final class AppUpdateInfo {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private final long availableVersionCode;
    private final int updateAvailability;

    public AppUpdateInfo(long availableVersionCode, int updateAvailability) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
    }

    public long availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** Both types (0 flexible, 1 immediate) are allowed for an update on offer. */
    public boolean isUpdateTypeAllowed(int updateType) {
        // Availability alone decides the answer here, for both types. The real AppUpdateInfo
        // allows a type only when the Play Store sent an update flow for that type.
        return updateAvailability == UPDATE_AVAILABLE && (updateType == 0 || updateType == 1);
    }
}
