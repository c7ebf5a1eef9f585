package com.telvodor.tracelet.sdk.wrapper;

import java.util.List;

/**
 * Geofences to add, with the transitions that fire at once if the device is already inside
 * (initialTrigger: ENTER 1, EXIT 2, DWELL 4).
 */
public final class TraceletGeofencingRequest {
    private final List<TraceletGeofence> geofences;
    private final int initialTrigger;

    public TraceletGeofencingRequest(List<TraceletGeofence> geofences, int initialTrigger) {
        this.geofences = geofences;
        this.initialTrigger = initialTrigger;
    }

    public List<TraceletGeofence> getGeofences() {
        return geofences;
    }

    public int getInitialTrigger() {
        return initialTrigger;
    }
}
