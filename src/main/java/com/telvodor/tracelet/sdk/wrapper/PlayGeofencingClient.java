package com.telvodor.tracelet.sdk.wrapper;

import G1.c_2;
import G1.d_2;
import G1.t_2;

import K1.j_2;

import O3.n_2;

import R1.p_2;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import b4.l_2;

import java.util.ArrayList;
import java.util.List;

import s1.e;
import s1.f_2;

import u1.u_2;

/**
 * Production [TraceletGeofencingClient] backed by the Google Play Services
 * Geofencing API.
 */
public final class PlayGeofencingClient implements TraceletGeofencingClient {

    private final j_2 client;

    public PlayGeofencingClient(Context context) {
        super();
        // Reads the API holder's field; the value itself is not used.
        int ignored = K1.p_2.a;
        this.client = new c_2(context, c_2.k, s1.b_2.a, e.b);
    }

    /**
     * Adapts the no-argument onSuccess to a callback that receives the task's Void result. The
     * result is discarded.
     */
    private static final n_2 addGeofences$lambda$1(b4.a_2 onSuccess, Void result) {
        onSuccess.a();
        return n_2.a;
    }

    private static final void addGeofences$lambda$2(l_2 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    private static final void addGeofences$lambda$3(l_2 onFailure, Exception it) {
        onFailure.invoke(it);
    }

    private static final n_2 removeGeofences$lambda$0(b4.a_2 onSuccess, Void result) {
        onSuccess.a();
        return n_2.a;
    }

    private static final void removeGeofences$lambda$1(l_2 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    private static final void removeGeofences$lambda$2(l_2 onFailure, Exception it) {
        onFailure.invoke(it);
    }

    private static final n_2 removeGeofences$lambda$3(b4.a_2 onSuccess, Void result) {
        onSuccess.a();
        return n_2.a;
    }

    private static final void removeGeofences$lambda$4(l_2 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    private static final void removeGeofences$lambda$5(l_2 onFailure, Exception it) {
        onFailure.invoke(it);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void addGeofences(TraceletGeofencingRequest request, PendingIntent pendingIntent, b4.a_2 onSuccess, l_2 onFailure) {
        Iterable $this$map$iv = request.getGeofences();
        ArrayList destination$iv$iv = new ArrayList<>(P3.l_2.O($this$map$iv));
        for (Object item$iv$iv : $this$map$iv) {
            TraceletGeofence geofence = (TraceletGeofence) item$iv$iv;
            String requestId = geofence.getRequestId();
            // A null request ID is stopped here, before any coordinate is read.
            u_2.g("Request ID can't be set to null", requestId);
            double latitude = geofence.getLatitude();
            double longitude = geofence.getLongitude();
            float radiusMeters = geofence.getRadiusMeters();
            // The lower bound is written as a negated comparison so that NaN fails, because NaN
            // compares false with both bounds. The accepted range is -90 to 90 inclusive.
            // Longitude uses -180 to 180 in the same way.
            boolean latitudeValid = !(latitude < -90.0) && latitude <= 90.0;
            // The capacity is the length of the number's text plus the 18 characters of "Invalid
            // latitude: ". For 91.0 that is 4 + 18 = 22. Longitude adds 19 and radius adds 16.
            int latitudeLength = String.valueOf(latitude).length();
            u_2.a(new StringBuilder(latitudeLength + 18).append("Invalid latitude: ").append(latitude).toString(), latitudeValid);
            boolean longitudeValid = !(longitude < -180.0) && longitude <= 180.0;
            int longitudeLength = String.valueOf(longitude).length();
            u_2.a(new StringBuilder(longitudeLength + 19).append("Invalid longitude: ").append(longitude).toString(), longitudeValid);
            // Zero, negative and NaN radii all fail.
            boolean radiusValid = radiusMeters > 0.0F;
            int radiusLength = String.valueOf(radiusMeters).length();
            u_2.a(new StringBuilder(radiusLength + 16).append("Invalid radius: ").append(radiusMeters).toString(), radiusValid);
            // The expiration is a duration measured from now. A value of 60000 with
            // elapsedRealtime at 1000000 gives an absolute 1060000 on the same clock.
            long expirationTime = geofence.getExpirationTime();
            // A negative duration means the geofence never expires.
            long expiresAt = expirationTime < 0L ? -1L : expirationTime + SystemClock.elapsedRealtime();
            int transitionTypes = geofence.getTransitionTypes();
            int loiteringDelayMs = geofence.getLoiteringDelayMs();
            // At least one transition bit must be set. The loitering delay must be non-negative
            // only when bit 4 is set.
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if ((transitionTypes & 4) != 0 && loiteringDelayMs < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELL.");
            }
            if (expiresAt == Long.MIN_VALUE) {
                throw new IllegalArgumentException("Expiration not set.");
            }
            destination$iv$iv.add(new t_2(requestId, transitionTypes, (short) 1, latitude, longitude, radiusMeters, expiresAt, 0,
                    loiteringDelayMs));
        }
        ArrayList geofences = new ArrayList<>();
        // Keeps only the low three bits, so 5 stays 5 and 9 becomes 1.
        int initialTrigger = request.getInitialTrigger() & 7;
        int size = destination$iv$iv.size();
        int index = 0;
        while (index < size) {
            Object element = destination$iv$iv.get(index);
            index++;
            t_2 builtGeofence = (t_2) element;
            u_2.a("Geofence must be created using Geofence.Builder.", builtGeofence instanceof t_2);
            geofences.add(builtGeofence);
        }
        // An empty geofence list from the caller fails here, before any task is built.
        u_2.a("No geofence has been added to this request.", !geofences.isEmpty());
        // The request receives its own copy of the list.
        K1.l_2 geofencingRequest = new K1.l_2(new ArrayList<>(geofences), initialTrigger, null);
        f_2 $this$call$iv = (c_2) this.client;
        S.a_2 taskBuilder = S.a_2.b();
        taskBuilder.d = new A2.b_2(13, geofencingRequest, pendingIntent);
        // Adding uses 2424. Both removeGeofences overloads use 2425.
        taskBuilder.b = 2424;
        p_2 task = $this$call$iv.c(1, taskBuilder.a());
        // Success is passed through two lambdas: the typed one drops the Void result and the outer
        // one forwards to it. onFailure receives the Exception unchanged.
        l_2 successCallback = result -> addGeofences$lambda$1(onSuccess, (Void) result);
        task.b(R1.l_2.a, result -> addGeofences$lambda$2(successCallback, result));
        task.i(it -> addGeofences$lambda$3(onFailure, it));
    }

    @Override
    public void removeGeofences(PendingIntent pendingIntent, b4.a_2 onSuccess, l_2 onFailure) {
        f_2 $this$call$iv = (c_2) this.client;
        S.a_2 taskBuilder = S.a_2.b();
        // Removes by PendingIntent. The other overload removes by request IDs with the same
        // operation value.
        taskBuilder.d = new d_2(pendingIntent, 1);
        taskBuilder.b = 2425;
        p_2 task = $this$call$iv.c(1, taskBuilder.a());
        l_2 successCallback = result -> removeGeofences$lambda$0(onSuccess, (Void) result);
        task.b(R1.l_2.a, result -> removeGeofences$lambda$1(successCallback, result));
        task.i(it -> removeGeofences$lambda$2(onFailure, it));
    }

    @Override
    public void removeGeofences(List<String> requestIds, b4.a_2 onSuccess, l_2 onFailure) {
        f_2 $this$call$iv = (c_2) this.client;
        S.a_2 taskBuilder = S.a_2.b();
        taskBuilder.d = new A1.a_2(8, requestIds);
        taskBuilder.b = 2425;
        p_2 task = $this$call$iv.c(1, taskBuilder.a());
        l_2 successCallback = result -> removeGeofences$lambda$3(onSuccess, (Void) result);
        task.b(R1.l_2.a, result -> removeGeofences$lambda$4(successCallback, result));
        task.i(it -> removeGeofences$lambda$5(onFailure, it));
    }
}
