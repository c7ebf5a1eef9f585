package com.telvodor.tracelet.sdk.wrapper;

import G1.c_2;
import G1.d_2;

import K1.w_2;

import O3.n_2;

import R1.p_2;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;

import b4.l_2;

import java.util.ArrayList;

import s1.e;
import s1.f_2;

import u1.u_2;

/**
 * Production [TraceletActivityRecognitionClient] backed by the Google Play Services
 * Activity Recognition API.
 */
public final class PlayActivityRecognitionClient implements TraceletActivityRecognitionClient {

    private final K1.b_2 client;

    public PlayActivityRecognitionClient(Context context) {
        super();
        // Reads the API holder's field; the value itself is not used.
        int ignored = K1.a_2.a;
        // Built the same way as in PlayGeofencingClient except that c_2.j is passed instead of
        // c_2.k. The field is declared as K1.b_2 and is cast back to c_2 in every call.
        this.client = new c_2(context, c_2.j, s1.b_2.a, e.b);
    }

    /**
     * Adapts the no-argument onSuccess to a callback that receives the task's Void result. The
     * result is discarded.
     */
    private static final n_2 removeActivityTransitionUpdates$lambda$0(b4.a_2 onSuccess, Void result) {
        onSuccess.a();
        return n_2.a;
    }

    private static final void removeActivityTransitionUpdates$lambda$1(l_2 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    private static final void removeActivityTransitionUpdates$lambda$2(l_2 onFailure, Exception it) {
        onFailure.invoke(it);
    }

    private static final n_2 removeActivityUpdates$lambda$0(b4.a_2 onSuccess, Void result) {
        onSuccess.a();
        return n_2.a;
    }

    private static final void removeActivityUpdates$lambda$1(l_2 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    private static final void removeActivityUpdates$lambda$2(l_2 onFailure, Exception it) {
        onFailure.invoke(it);
    }

    private static final n_2 requestActivityTransitionUpdates$lambda$1(b4.a_2 onSuccess, Void result) {
        onSuccess.a();
        return n_2.a;
    }

    private static final void requestActivityTransitionUpdates$lambda$2(l_2 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    private static final void requestActivityTransitionUpdates$lambda$3(l_2 onFailure, Exception it) {
        onFailure.invoke(it);
    }

    private static final n_2 requestActivityUpdates$lambda$0(b4.a_2 onSuccess, Void result) {
        onSuccess.a();
        return n_2.a;
    }

    private static final void requestActivityUpdates$lambda$1(l_2 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    private static final void requestActivityUpdates$lambda$2(l_2 onFailure, Exception it) {
        onFailure.invoke(it);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void removeActivityTransitionUpdates(PendingIntent pendingIntent, b4.a_2 onSuccess, l_2 onFailure) {
        f_2 $this$call$iv = (c_2) this.client;
        S.a_2 taskBuilder = S.a_2.b();
        taskBuilder.d = new d_2(pendingIntent, 0);
        // Each operation sets its own value here: 2406 to remove transition updates, 2402 to
        // remove activity updates, 2405 to request transition updates and 2401 to request activity
        // updates. Keep each value paired with its request.
        taskBuilder.b = 2406;
        p_2 task = $this$call$iv.c(1, taskBuilder.a());
        // Success is passed through two lambdas: the typed one drops the Void result and the outer
        // one forwards to it. onFailure receives the Exception unchanged.
        l_2 successCallback = result -> removeActivityTransitionUpdates$lambda$0(onSuccess, (Void) result);
        task.b(R1.l_2.a, result -> removeActivityTransitionUpdates$lambda$1(successCallback, result));
        task.i(it -> removeActivityTransitionUpdates$lambda$2(onFailure, it));
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void removeActivityUpdates(PendingIntent callbackIntent, b4.a_2 onSuccess, l_2 onFailure) {
        f_2 $this$call$iv = (c_2) this.client;
        S.a_2 taskBuilder = S.a_2.b();
        taskBuilder.d = new A1.a_2(6, callbackIntent);
        taskBuilder.b = 2402;
        p_2 task = $this$call$iv.c(1, taskBuilder.a());
        l_2 successCallback = result -> removeActivityUpdates$lambda$0(onSuccess, (Void) result);
        task.b(R1.l_2.a, result -> removeActivityUpdates$lambda$1(successCallback, result));
        task.i(it -> removeActivityUpdates$lambda$2(onFailure, it));
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void requestActivityTransitionUpdates(TraceletActivityTransitionRequest request, PendingIntent pendingIntent, b4.a_2 onSuccess, l_2 onFailure) {
        // Converts each transition to K1.c_2 in request order. An empty transition list gives an
        // empty request.
        Iterable $this$map$iv = request.getTransitions();
        ArrayList destination$iv$iv = new ArrayList<>(P3.l_2.O($this$map$iv));
        for (Object item$iv$iv : $this$map$iv) {
            TraceletActivityTransition transition = (TraceletActivityTransition) item$iv$iv;
            int activityType = transition.getActivityType();
            int transitionType = transition.getTransitionType();
            K1.c_2.a(transitionType);
            // Both checks pass only when the value is not -1. A transition with -1 for either
            // field is stopped here, before any task is started.
            u_2.h("Activity type not set.", activityType != -1);
            u_2.h("Activity transition type not set.", transitionType != -1);
            destination$iv$iv.add(new K1.c_2(activityType, transitionType));
        }
        K1.e activityTransitionRequest = new K1.e(destination$iv$iv, null, null, null);
        f_2 $this$call$iv = (c_2) this.client;
        // Copies the client's b field into the request before the request is placed in the task
        // builder.
        activityTransitionRequest.m = $this$call$iv.b;
        S.a_2 taskBuilder = S.a_2.b();
        taskBuilder.d = new A2.b_2(9, activityTransitionRequest, pendingIntent);
        taskBuilder.b = 2405;
        p_2 task = $this$call$iv.c(1, taskBuilder.a());
        l_2 successCallback = result -> requestActivityTransitionUpdates$lambda$1(onSuccess, (Void) result);
        task.b(R1.l_2.a, result -> requestActivityTransitionUpdates$lambda$2(successCallback, result));
        task.i(it -> requestActivityTransitionUpdates$lambda$3(onFailure, it));
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent, b4.a_2 onSuccess, l_2 onFailure) {
        f_2 $this$call$iv = (c_2) this.client;
        // Negative intervals fail this check, and 0 passes.
        u_2.a("intervalMillis can't be negative.", detectionIntervalMillis >= 0L);
        u_2.h("Must set intervalMillis.", detectionIntervalMillis != Long.MIN_VALUE);
        // Only the interval comes from the caller. The remaining options are fixed.
        w_2 options = new w_2(detectionIntervalMillis, true, null, null, null, false, null, 0L, null);
        options.r = $this$call$iv.b;
        S.a_2 taskBuilder = S.a_2.b();
        taskBuilder.d = new A2.b_2(10, options, callbackIntent);
        taskBuilder.b = 2401;
        p_2 task = $this$call$iv.c(1, taskBuilder.a());
        l_2 successCallback = result -> requestActivityUpdates$lambda$0(onSuccess, (Void) result);
        task.b(R1.l_2.a, result -> requestActivityUpdates$lambda$1(successCallback, result));
        task.i(it -> requestActivityUpdates$lambda$2(onFailure, it));
    }
}
