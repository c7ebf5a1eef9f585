package com.telvodor.tracelet.sdk.wrapper;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Production [TraceletGeofencingClient] backed by the Google Play Services
 * Geofencing API.
 */
public final class PlayGeofencingClient implements TraceletGeofencingClient {

    private final GeofencingClient client;

    public PlayGeofencingClient(Context context) {
        super();
        this.client = LocationServices.getGeofencingClient(context);
    }

    /** Success drops the task's Void result; onFailure receives the Exception unchanged. */
    private static void listen(Task<Void> task, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> onSuccess.invoke());
        task.addOnFailureListener(e -> onFailure.invoke(e));
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void addGeofences(TraceletGeofencingRequest request, PendingIntent pendingIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        List<Geofence> geofences = new ArrayList<>();
        for (TraceletGeofence geofence : request.getGeofences()) {
            double latitude = geofence.getLatitude();
            double longitude = geofence.getLongitude();
            float radiusMeters = geofence.getRadiusMeters();
            // The lower bound is written as a negated comparison so that NaN fails, because NaN
            // compares false with both bounds. The accepted range is -90 to 90 inclusive.
            // Longitude uses -180 to 180 in the same way.
            boolean latitudeValid = !(latitude < -90.0) && latitude <= 90.0;
            if (!latitudeValid) {
                throw new IllegalArgumentException("Invalid latitude: " + latitude);
            }
            boolean longitudeValid = !(longitude < -180.0) && longitude <= 180.0;
            if (!longitudeValid) {
                throw new IllegalArgumentException("Invalid longitude: " + longitude);
            }
            // Zero, negative and NaN radii all fail.
            boolean radiusValid = radiusMeters > 0.0F;
            if (!radiusValid) {
                throw new IllegalArgumentException("Invalid radius: " + radiusMeters);
            }
            // The expiration is a duration measured from now; a negative duration means the
            // geofence never expires. The builder checks the request ID (not null), the
            // transition bits (at least one) and the loitering delay (non-negative with DWELL).
            long expirationTime = geofence.getExpirationTime();
            geofences.add(new Geofence.Builder()
                    .setRequestId(geofence.getRequestId())
                    .setCircularRegion(latitude, longitude, radiusMeters)
                    .setExpirationDuration(expirationTime < 0L ? Geofence.NEVER_EXPIRE : expirationTime)
                    .setTransitionTypes(geofence.getTransitionTypes())
                    .setLoiteringDelay(geofence.getLoiteringDelayMs())
                    .build());
        }
        // Keeps only the low three bits, so 5 stays 5 and 9 becomes 1. An empty geofence list
        // fails in build(), before any task is started.
        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                .addGeofences(geofences)
                .setInitialTrigger(request.getInitialTrigger() & 7)
                .build();
        listen(client.addGeofences(geofencingRequest, pendingIntent), onSuccess, onFailure);
    }

    @Override
    public void removeGeofences(PendingIntent pendingIntent, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        listen(client.removeGeofences(pendingIntent), onSuccess, onFailure);
    }

    @Override
    public void removeGeofences(List<String> requestIds, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        listen(client.removeGeofences(requestIds), onSuccess, onFailure);
    }
}
