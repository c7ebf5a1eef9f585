/*
 * Every call returns a newly built AOSP client; the location and geofencing clients are built from
 * the given context.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * AOSP implementation of [TraceletServicesProvider].
 */
public final class AospServicesProvider implements TraceletServicesProvider {

    @Override
    public AospLocationClient getLocationClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AospLocationClient(context);
    }

    @Override
    public AospActivityRecognitionClient getActivityRecognitionClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context is null-checked but not passed on, because this client takes no constructor
        // arguments.
        return new AospActivityRecognitionClient();
    }

    @Override
    public AospGeofencingClient getGeofencingClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AospGeofencingClient(context);
    }

    @Override
    public AospEventExtractor getEventExtractor() {
        return new AospEventExtractor();
    }
}
