/*
 * Gets positions from the platform LocationManager. Each call first picks a provider from the
 * requested accuracy. It then either asks once for a fix and races it against a main-looper
 * timeout, reads the newest cached fix, or keeps one listener registered per onLocation callback.
 * The listeners map links each onLocation function to its platform listener, so
 * requestLocationUpdates can replace an earlier registration and removeLocationUpdates can
 * unregister one.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * AOSP implementation of [TraceletLocationClient] on android.location.LocationManager.
 *
 * Callbacks run on the main looper, except failures found before anything is requested, which
 * are reported at once on the calling thread.
 */
public final class AospLocationClient implements TraceletLocationClient {
    private final LocationManager manager;
    /**
     * Runs the timeout runnable and, through mainExecutor, the platform's location callbacks.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Posts each task to the main handler, so executor-based platform calls also deliver on the
     * main thread.
     */
    private final Executor mainExecutor = main::post;
    /** The listener registered for each onLocation function, so that it can be removed. */
    private final Map<Function1<Location, Unit>, LocationListener> listeners = new HashMap<>();

    public AospLocationClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * HIGH and MEDIUM use GPS, LOW and VERY_LOW the network when it is enabled (else GPS), PASSIVE
     * the passive provider. Null when that provider is disabled.
     */
    private String provider(int desiredAccuracy) {
        String provider;
        // Code 4 always maps to passive, and 2 or 3 try the network first. Any other value, or 2
        // or 3 with the network disabled, falls to GPS. For example, 3 with the network off picks
        // GPS, and if GPS is also off the method returns null.
        if (desiredAccuracy == 4) {
            provider = LocationManager.PASSIVE_PROVIDER;
        } else if ((desiredAccuracy == 2 || desiredAccuracy == 3)
                && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            provider = LocationManager.GPS_PROVIDER;
        }
        return manager.isProviderEnabled(provider) ? provider : null;
    }

    @Override
    public void getCurrentLocation(int desiredAccuracy, long timeoutMs,
            Function1<Location, Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        String provider = provider(desiredAccuracy);
        // This fails before any timeout is posted, so nothing needs cancelling.
        if (provider == null) {
            onFailure.invoke(new IllegalStateException("location provider disabled"));
            return;
        }
        CancellationSignal signal = new CancellationSignal();
        // Whichever comes first of the fix and the timeout wins; the other is dropped.
        AtomicBoolean done = new AtomicBoolean();
        // Runs on the main looper and cancels the signal so the platform stops looking for a fix
        // that would no longer be reported.
        Runnable timeout = () -> {
            if (done.compareAndSet(false, true)) {
                signal.cancel();
                onFailure.invoke(new TimeoutException("no location within " + timeoutMs + " ms"));
            }
        };
        // A negative timeout is clamped to 0, so the timeout runs on the next turn of the main
        // looper.
        main.postDelayed(timeout, Math.max(timeoutMs, 0L));
        try {
            manager.getCurrentLocation(provider, signal, mainExecutor, location -> {
                // The fix handler acts only if it wins the race, then removes the pending timeout
                // so it cannot report a second result later.
                if (done.compareAndSet(false, true)) {
                    main.removeCallbacks(timeout);
                    // The platform gives null when it gave up before our timeout.
                    if (location == null) {
                        onFailure.invoke(new TimeoutException("no location from " + provider));
                    } else {
                        onSuccess.invoke(location);
                    }
                }
            });
        } catch (SecurityException e) {
            // The flag still guards this path and the posted timeout is removed, so at most one of
            // success, timeout or this failure reaches the caller.
            if (done.compareAndSet(false, true)) {
                main.removeCallbacks(timeout);
                onFailure.invoke(e);
            }
        }
    }

    /** The newest last-known fix of the GPS, network and passive providers. */
    @Override
    public void getLastLocation(Function1<Location, Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        // Stays null when no provider has a cached fix, and that null is passed to onSuccess.
        Location best = null;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER,
                    LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                // Only a strictly newer fix by elapsed realtime replaces the current one, so ties
                // keep the earlier provider in GPS, network, passive order. For example, if GPS
                // and network both report 5 s since boot, the GPS fix is kept.
                if (location != null && (best == null
                        || location.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            onFailure.invoke(e);
            return;
        }
        onSuccess.invoke(best);
    }

    /** A second request with the same onLocation replaces the first. */
    @Override
    public void requestLocationUpdates(int desiredAccuracy, long intervalMs, long fastestIntervalMs, long maxDelayMs, float minDistanceMeters,
            Function1<Location, Unit> onLocation, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        String provider = provider(desiredAccuracy);
        if (provider == null) {
            onFailure.invoke(new IllegalStateException("location provider disabled"));
            return;
        }
        // Unregisters any listener already tied to this onLocation before the new one is made. If
        // registration then throws, the old updates stay removed.
        removeLocationUpdates(onLocation);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Runs on the main thread, delivered either through mainExecutor or the main
                // looper.
                onLocation.invoke(location);
            }

            // Abstract before API 30.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // From Android 12 the LocationRequest carries all four limits. Below that, only
            // intervalMs and minDistanceMeters reach the platform, and fastestIntervalMs and
            // maxDelayMs go unused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                manager.requestLocationUpdates(provider, new LocationRequest.Builder(intervalMs)
                        .setMinUpdateIntervalMillis(fastestIntervalMs).setMaxUpdateDelayMillis(maxDelayMs)
                        .setMinUpdateDistanceMeters(minDistanceMeters).build(), mainExecutor, listener);
            } else {
                manager.requestLocationUpdates(provider, intervalMs, minDistanceMeters, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            onFailure.invoke(e);
            return;
        }
        // The listener is recorded only after registration succeeded, so removeLocationUpdates
        // never unregisters one the platform did not accept.
        synchronized (listeners) {
            listeners.put(onLocation, listener);
        }
        onSuccess.invoke();
    }

    @Override
    public void removeLocationUpdates(Function1<Location, Unit> onLocation) {
        LocationListener listener;
        synchronized (listeners) {
            // Only the map access is locked, and removeUpdates runs outside the lock. An
            // onLocation with no recorded listener does nothing.
            listener = listeners.remove(onLocation);
        }
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }
}
