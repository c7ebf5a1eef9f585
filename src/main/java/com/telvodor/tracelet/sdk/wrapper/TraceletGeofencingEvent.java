/*
 * Immutable holder for one geofence transition outcome: the constructor stores the error flag,
 * error code, transition code, triggering geofences and location, and each getter returns its
 * field unchanged, with no validation or copying.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.location.Location;

import java.util.List;

/**
 * A geofence transition (ENTER 1, EXIT 2, DWELL 4) read from an intent; geofences and location
 * may be null.
 */
public final class TraceletGeofencingEvent {
    private final boolean hasError;
    private final int errorCode;
    /**
     * The transition code is stored as passed; nothing checks it against the known transition
     * values.
     */
    private final int geofenceTransition;
    /**
     * The caller's list reference is kept as is, so later changes to that list show through
     * getGeofences.
     */
    private final List<TraceletGeofence> geofences;
    private final Location location;

    public TraceletGeofencingEvent(boolean hasError, int errorCode, int geofenceTransition,
            List<TraceletGeofence> geofences, Location location) {
        this.hasError = hasError;
        this.errorCode = errorCode;
        this.geofenceTransition = geofenceTransition;
        this.geofences = geofences;
        this.location = location;
    }

    public boolean getHasError() {
        return hasError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return geofenceTransition;
    }

    public List<TraceletGeofence> getGeofences() {
        return geofences;
    }

    public Location getLocation() {
        return location;
    }
}
