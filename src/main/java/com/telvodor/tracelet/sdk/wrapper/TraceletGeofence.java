/*
 * Immutable value for one circular geofence, passed to the geofencing clients and read back from
 * geofencing events.
 */
package com.telvodor.tracelet.sdk.wrapper;

/**
 * A circular geofence.
 */
public final class TraceletGeofence {
    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radiusMeters;
    /**
     * The AOSP client turns any negative value into -1 and passes any other value through as the
     * alert's expiration.
     */
    private final long expirationTime;
    /**
     * A bit set, for example 3 for ENTER and EXIT. The AOSP client does not read it, because its
     * alerts fire on both transitions regardless.
     */
    private final int transitionTypes;
    /**
     * Matters only together with the DWELL bit, and the AOSP client does not read it.
     */
    private final int loiteringDelayMs;

    /**
     * expirationTime is a duration in ms from registration, negative for never; transitionTypes
     * holds the bits ENTER 1, EXIT 2, DWELL 4.
     */
    public TraceletGeofence(String requestId, double latitude, double longitude, float radiusMeters,
            long expirationTime, int transitionTypes, int loiteringDelayMs) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radiusMeters = radiusMeters;
        this.expirationTime = expirationTime;
        this.transitionTypes = transitionTypes;
        this.loiteringDelayMs = loiteringDelayMs;
    }

    public String getRequestId() {
        return requestId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadiusMeters() {
        return radiusMeters;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    public int getLoiteringDelayMs() {
        return loiteringDelayMs;
    }
}
