package com.telvodor.tracelet.sdk.wrapper;

import android.app.PendingIntent;

import callbacks.NoArgCallback;
import callbacks.OneArgCallback;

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
            NoArgCallback onSuccess,
            final OneArgCallback onFailure) {
        // Null arguments are still rejected, even though none of them is used beyond onSuccess.
        NullChecks.checkParameter("callbackIntent", callbackIntent);
        NullChecks.checkParameter("onSuccess", onSuccess);
        NullChecks.checkParameter("onFailure", onFailure);
        // onFailure is never called. Success is reported synchronously, before this method
        // returns.
        onSuccess.call();
    }

    @Override
    public void requestActivityTransitionUpdates(
            TraceletActivityTransitionRequest request,
            PendingIntent pendingIntent,
            NoArgCallback onSuccess,
            final OneArgCallback onFailure) {
        // The request is checked for null but otherwise ignored, so no transitions are ever
        // reported.
        NullChecks.checkParameter("request", request);
        NullChecks.checkParameter("pendingIntent", pendingIntent);
        NullChecks.checkParameter("onSuccess", onSuccess);
        NullChecks.checkParameter("onFailure", onFailure);
        onSuccess.call();
    }

    @Override
    public void removeActivityUpdates(
            PendingIntent callbackIntent,
            NoArgCallback onSuccess,
            final OneArgCallback onFailure) {
        NullChecks.checkParameter("callbackIntent", callbackIntent);
        NullChecks.checkParameter("onSuccess", onSuccess);
        NullChecks.checkParameter("onFailure", onFailure);
        // Nothing was ever registered, so removal always succeeds.
        onSuccess.call();
    }

    @Override
    public void removeActivityTransitionUpdates(
            PendingIntent pendingIntent,
            NoArgCallback onSuccess,
            final OneArgCallback onFailure) {
        NullChecks.checkParameter("pendingIntent", pendingIntent);
        NullChecks.checkParameter("onSuccess", onSuccess);
        NullChecks.checkParameter("onFailure", onFailure);
        onSuccess.call(); // Nothing to remove — report success.
    }
}
