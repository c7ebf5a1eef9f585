package com.telvodor.tracelet.sdk.wrapper;

import android.content.Context;

/**
 * Source of the location, activity-recognition and geofencing clients: Play services or AOSP.
 */
public interface TraceletServicesProvider {
    TraceletLocationClient getLocationClient(Context context);

    TraceletActivityRecognitionClient getActivityRecognitionClient(Context context);

    TraceletGeofencingClient getGeofencingClient(Context context);

    TraceletEventExtractor getEventExtractor();
}
