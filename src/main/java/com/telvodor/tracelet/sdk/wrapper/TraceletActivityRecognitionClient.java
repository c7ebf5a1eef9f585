/*
 * Contract for starting and stopping activity updates and activity transition updates. Each call
 * reports its outcome through onSuccess or onFailure, while the detected results arrive at the
 * given PendingIntent. A TraceletEventExtractor reads those results back.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.app.PendingIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Activity updates and activity transitions, delivered to a PendingIntent.
 */
public interface TraceletActivityRecognitionClient {
    void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure);

    void requestActivityTransitionUpdates(TraceletActivityTransitionRequest request, PendingIntent pendingIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure);

    void removeActivityUpdates(PendingIntent callbackIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure);

    void removeActivityTransitionUpdates(PendingIntent pendingIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure);
}
