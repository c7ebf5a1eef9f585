/*
 * Turns intents delivered by Play services into the SDK's result types. Activity recognition keeps
 * only the most probable activity, as a lower-case name with its confidence. Geofencing copies the
 * event's error flag and code, transition, triggering location and triggering geofences. Activity
 * transition results always come back null.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Google Play services implementation of [TraceletEventExtractor]: reads the results Play
 * delivers in its intents.
 */
public final class PlayEventExtractor implements TraceletEventExtractor {

    @Override
    public TraceletActivityRecognitionResult extractActivityRecognitionResult(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // hasResult is checked first, so an intent without a result yields null instead of being
        // passed to extractResult.
        ActivityRecognitionResult result = ActivityRecognitionResult.hasResult(intent)
                ? ActivityRecognitionResult.extractResult(intent) : null;
        if (result == null) {
            return null;
        }
        // Any less probable activities in the result are dropped.
        DetectedActivity activity = result.getMostProbableActivity();
        return new TraceletActivityRecognitionResult(name(activity.getType()), activity.getConfidence());
    }

    @Override
    public TraceletActivityTransitionResult extractActivityTransitionResult(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return null;
    }

    @Override
    public TraceletGeofencingEvent extractGeofencingEvent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An intent that Play cannot read as a geofencing event gives null here, and that null is
        // returned as is.
        if (event == null) {
            return null;
        }
        // Left null rather than empty when the event lists no triggering geofences.
        List<TraceletGeofence> geofences = null;
        if (event.getTriggeringGeofences() != null) {
            geofences = new ArrayList<>();
            for (Geofence geofence : event.getTriggeringGeofences()) {
                // Each Play Geofence is copied field by field into the SDK type, with its
                // expiration time and loitering delay passed through as Play reports them.
                geofences.add(new TraceletGeofence(geofence.getRequestId(), geofence.getLatitude(),
                        geofence.getLongitude(), geofence.getRadius(), geofence.getExpirationTime(),
                        geofence.getTransitionTypes(), geofence.getLoiteringDelay()));
            }
        }
        return new TraceletGeofencingEvent(event.hasError(), event.getErrorCode(),
                event.getGeofenceTransition(), geofences, event.getTriggeringLocation());
    }

    /** DetectedActivity codes as the activity names locations carry. */
    private static String name(int type) {
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                return "in_vehicle";
            case DetectedActivity.ON_BICYCLE:
                return "on_bicycle";
            case DetectedActivity.ON_FOOT:
                return "on_foot";
            case DetectedActivity.WALKING:
                return "walking";
            case DetectedActivity.RUNNING:
                return "running";
            case DetectedActivity.STILL:
                return "still";
            default:
                // Any other code, such as TILTING or UNKNOWN, becomes unknown.
                return "unknown";
        }
    }
}
