package com.telvodor.tracelet.sdk.wrapper;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Location fixes in the callback style of the other clients.
 */
public interface TraceletLocationClient {
    /** One fresh fix at the accuracy (DesiredAccuracy code: HIGH 0, MEDIUM 1, LOW 2, VERY_LOW 3, PASSIVE 4) within timeoutMs; a timeout fails with java.util.concurrent.TimeoutException, no enabled provider with IllegalStateException("location provider disabled"). */
    void getCurrentLocation(int desiredAccuracy, long timeoutMs, Function1<Location, Unit> onSuccess, Function1<Exception, Unit> onFailure);

    /** The last known fix, or null. */
    void getLastLocation(Function1<Location, Unit> onSuccess, Function1<Exception, Unit> onFailure);

    /** Continuous updates to onLocation (on the main looper) until removeLocationUpdates(onLocation); none closer than fastestIntervalMs, batched for up to maxDelayMs. */
    void requestLocationUpdates(int desiredAccuracy, long intervalMs, long fastestIntervalMs, long maxDelayMs, float minDistanceMeters, Function1<Location, Unit> onLocation, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure);

    void removeLocationUpdates(Function1<Location, Unit> onLocation);
}
