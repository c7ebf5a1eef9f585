package com.telvodor.tracelet.sdk.wrapper;

import android.app.PendingIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import reflection.NullChecks;

/**
 * AOSP implementation of [TraceletActivityRecognitionClient].
 *
 * Every operation does nothing and reports success immediately.
 */
public final class AospActivityRecognitionClient implements TraceletActivityRecognitionClient {

    /**
     * detectionIntervalMillis is ignored, and nothing is ever delivered to callbackIntent.
     */
    @Override
    public void requestActivityUpdates(
            long detectionIntervalMillis,
            PendingIntent callbackIntent,
            Function0<Unit> onSuccess,
            final Function1<Exception, Unit> onFailure) {
        // Null arguments are still rejected, even though none of them is used beyond onSuccess.
        NullChecks.checkParameter("callbackIntent", callbackIntent);
        NullChecks.checkParameter("onSuccess", onSuccess);
        NullChecks.checkParameter("onFailure", onFailure);
        // onFailure is never called. Success is reported synchronously, before this method
        // returns.
        onSuccess.invoke();
    }

    @Override
    public void requestActivityTransitionUpdates(
            TraceletActivityTransitionRequest request,
            PendingIntent pendingIntent,
            Function0<Unit> onSuccess,
            final Function1<Exception, Unit> onFailure) {
        // The request is checked for null but otherwise ignored, so no transitions are ever
        // reported.
        NullChecks.checkParameter("request", request);
        NullChecks.checkParameter("pendingIntent", pendingIntent);
        NullChecks.checkParameter("onSuccess", onSuccess);
        NullChecks.checkParameter("onFailure", onFailure);
        onSuccess.invoke();
    }

    @Override
    public void removeActivityUpdates(
            PendingIntent callbackIntent,
            Function0<Unit> onSuccess,
            final Function1<Exception, Unit> onFailure) {
        NullChecks.checkParameter("callbackIntent", callbackIntent);
        NullChecks.checkParameter("onSuccess", onSuccess);
        NullChecks.checkParameter("onFailure", onFailure);
        // Nothing was ever registered, so removal always succeeds.
        onSuccess.invoke();
    }

    @Override
    public void removeActivityTransitionUpdates(
            PendingIntent pendingIntent,
            Function0<Unit> onSuccess,
            final Function1<Exception, Unit> onFailure) {
        NullChecks.checkParameter("pendingIntent", pendingIntent);
        NullChecks.checkParameter("onSuccess", onSuccess);
        NullChecks.checkParameter("onFailure", onFailure);
        onSuccess.invoke(); // Nothing to remove — report success.
    }
}
