package com.telvodor.tracelet.sdk.wrapper;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * AOSP implementation of [TraceletGeofencingClient] on LocationManager proximity alerts.
 *
 * Each geofence is one alert on the caller's PendingIntent. An alert fires on both entering and
 * leaving (the intent's "entering" extra tells which) whatever the transition types; there is no
 * DWELL, no initial trigger, and the intent names no geofence.
 */
public final class AospGeofencingClient implements TraceletGeofencingClient {
    /**
     * Request id → its geofence and PendingIntent. Static, because the provider makes a client per
     * call and removal by id may come through another one.
     */
    private static final Map<String, Registered> REGISTERED = new LinkedHashMap<>();

    private static final class Registered {
        final TraceletGeofence geofence;
        final PendingIntent intent;

        Registered(TraceletGeofence geofence, PendingIntent intent) {
            this.geofence = geofence;
            this.intent = intent;
        }
    }

    private final LocationManager manager;

    public AospGeofencingClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void addAlert(TraceletGeofence g, PendingIntent intent) {
        long expiration = g.getExpirationTime() < 0L ? -1L : g.getExpirationTime();
        manager.addProximityAlert(g.getLatitude(), g.getLongitude(), g.getRadiusMeters(), expiration, intent);
    }

    /**
     * Alerts can only be removed per PendingIntent: remove those of the ids' intents, then put
     * back the other geofences of those intents.
     */
    private void removeIds(List<String> requestIds) {
        Set<PendingIntent> touched = new HashSet<>();
        for (String id : requestIds) {
            Registered registered = REGISTERED.remove(id);
            if (registered != null) {
                touched.add(registered.intent);
            }
        }
        for (PendingIntent intent : touched) {
            manager.removeProximityAlert(intent);
            for (Registered other : REGISTERED.values()) {
                if (other.intent.equals(intent)) {
                    addAlert(other.geofence, intent);
                }
            }
        }
    }

    /** A geofence with an id already registered replaces it. */
    @Override
    public void addGeofences(TraceletGeofencingRequest request, PendingIntent pendingIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(pendingIntent, "pendingIntent");
        try {
            synchronized (REGISTERED) {
                List<String> ids = new ArrayList<>();
                for (TraceletGeofence g : request.getGeofences()) {
                    ids.add(g.getRequestId());
                }
                removeIds(ids);
                for (TraceletGeofence g : request.getGeofences()) {
                    addAlert(g, pendingIntent);
                    REGISTERED.put(g.getRequestId(), new Registered(g, pendingIntent));
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Geofences added before the failing one stay registered.
            onFailure.invoke(e);
            return;
        }
        onSuccess.invoke();
    }

    @Override
    public void removeGeofences(PendingIntent pendingIntent, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(pendingIntent, "pendingIntent");
        try {
            synchronized (REGISTERED) {
                REGISTERED.values().removeIf(r -> r.intent.equals(pendingIntent));
                manager.removeProximityAlert(pendingIntent);
            }
        } catch (SecurityException e) {
            onFailure.invoke(e);
            return;
        }
        onSuccess.invoke();
    }

    @Override
    public void removeGeofences(List<String> requestIds, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(requestIds, "requestIds");
        try {
            synchronized (REGISTERED) {
                removeIds(requestIds);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            onFailure.invoke(e);
            return;
        }
        onSuccess.invoke();
    }
}
