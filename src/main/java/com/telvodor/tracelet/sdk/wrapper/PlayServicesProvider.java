package com.telvodor.tracelet.sdk.wrapper;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import kotlin.jvm.internal.Intrinsics;

/**
 * Google Play services implementation of [TraceletServicesProvider]: Play geofencing and activity
 * recognition; positions come from the platform's location manager as with AOSP.
 */
public final class PlayServicesProvider implements TraceletServicesProvider {

    /** Play services when the device has them, else the AOSP provider. */
    public static TraceletServicesProvider forDevice(Context context) {
        try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                return new PlayServicesProvider();
            }
        } catch (RuntimeException | LinkageError e) {
            // No Play services library state on this device.
        }
        return new AospServicesProvider();
    }

    @Override
    public AospLocationClient getLocationClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AospLocationClient(context);
    }

    @Override
    public PlayActivityRecognitionClient getActivityRecognitionClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new PlayActivityRecognitionClient(context);
    }

    @Override
    public PlayGeofencingClient getGeofencingClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new PlayGeofencingClient(context);
    }

    @Override
    public PlayEventExtractor getEventExtractor() {
        return new PlayEventExtractor();
    }
}
