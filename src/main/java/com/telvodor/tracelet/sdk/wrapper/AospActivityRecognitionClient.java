/*
 * Each of the four request and remove methods checks that its object arguments are non-null, then
 * calls onSuccess synchronously on the caller's thread. onFailure is only null-checked and never
 * invoked, and nothing is registered with or removed from the given PendingIntent here.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.app.PendingIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * AOSP implementation of [TraceletActivityRecognitionClient].
 *
 * Every operation does nothing and reports success immediately.
 */
public final class AospActivityRecognitionClient implements TraceletActivityRecognitionClient {

    @Override
    public void requestActivityUpdates(
            long detectionIntervalMillis,
            PendingIntent callbackIntent,
            Function0<Unit> onSuccess,
            final Function1<Exception, Unit> onFailure) {
        // detectionIntervalMillis is never read; the null checks all run before any callback, so a
        // null argument throws without onSuccess being called.
        Intrinsics.checkNotNullParameter(callbackIntent, "callbackIntent");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        // Success is reported before this method returns, so code after the call can rely on
        // onSuccess having already run.
        onSuccess.invoke();
    }

    @Override
    public void requestActivityTransitionUpdates(
            TraceletActivityTransitionRequest request,
            PendingIntent pendingIntent,
            Function0<Unit> onSuccess,
            final Function1<Exception, Unit> onFailure) {
        // The request is checked for null, but its contents are ignored.
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(pendingIntent, "pendingIntent");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        onSuccess.invoke();
    }

    @Override
    public void removeActivityUpdates(
            PendingIntent callbackIntent,
            Function0<Unit> onSuccess,
            final Function1<Exception, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(callbackIntent, "callbackIntent");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        onSuccess.invoke();
    }

    @Override
    public void removeActivityTransitionUpdates(
            PendingIntent pendingIntent,
            Function0<Unit> onSuccess,
            final Function1<Exception, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(pendingIntent, "pendingIntent");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        onSuccess.invoke(); // Nothing to remove — report success.
    }
}
