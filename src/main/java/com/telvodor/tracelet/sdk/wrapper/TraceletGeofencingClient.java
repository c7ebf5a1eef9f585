package com.telvodor.tracelet.sdk.wrapper;

import android.app.PendingIntent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Geofences whose transitions are delivered to a PendingIntent.
 */
public interface TraceletGeofencingClient {
    void addGeofences(TraceletGeofencingRequest request, PendingIntent pendingIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure);

    /** Removes every geofence registered with this PendingIntent. */
    void removeGeofences(PendingIntent pendingIntent, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure);

    /** Removes the geofences with these request ids; unknown ids are ignored. */
    void removeGeofences(List<String> requestIds, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure);
}
