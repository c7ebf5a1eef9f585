package com.telvodor.tracelet.sdk.wrapper;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * AOSP implementation of [TraceletEventExtractor].
 *
 * Activity results are not available and come back as null; geofencing
 * events are read from the intent's "entering" extra.
 */
public final class AospEventExtractor implements TraceletEventExtractor {

    @Override
    public TraceletActivityRecognitionResult extractActivityRecognitionResult(Intent intent) {
        // This always returns null, even for an intent carrying recognition data, so callers must
        // handle null.
        Intrinsics.checkNotNullParameter(intent, "intent");
        return null;
    }

    @Override
    public TraceletActivityTransitionResult extractActivityTransitionResult(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return null;
    }

    @Override
    public TraceletGeofencingEvent extractGeofencingEvent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        int transition;
        // A missing "entering" extra counts as an exit, never as an enter.
        if (intent.getBooleanExtra("entering", false)) {
            transition = 1; // GEOFENCE_TRANSITION_ENTER
        } else {
            transition = 2; // GEOFENCE_TRANSITION_EXIT
        }
        // Only the transition comes from the intent. The other fields are always the same fixed
        // values.
        return new TraceletGeofencingEvent(
                false, 0, transition, null, null);
    }
}
