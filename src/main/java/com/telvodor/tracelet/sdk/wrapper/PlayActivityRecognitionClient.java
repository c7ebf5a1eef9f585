/*
 * Adapts the tracelet activity recognition interface to the Play Services client held in one
 * field. Each of the four interface methods makes one client call and passes the returned Task to
 * listen, which reports the outcome through the caller's callbacks once the task completes.
 * Transition requests are first converted into Play ActivityTransition objects. No other state is
 * kept.
 */
package com.telvodor.tracelet.sdk.wrapper;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Production [TraceletActivityRecognitionClient] backed by the Google Play Services
 * Activity Recognition API.
 */
public final class PlayActivityRecognitionClient implements TraceletActivityRecognitionClient {

    /**
     * Created once in the constructor and shared by every request and removal call on this
     * instance.
     */
    private final ActivityRecognitionClient client;

    public PlayActivityRecognitionClient(Context context) {
        super();
        this.client = ActivityRecognition.getClient(context);
    }

    /** Success drops the task's Void result; onFailure receives the Exception unchanged. */
    private static void listen(Task<Void> task, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        // The success listener runs on the main-thread executor, and the failure listener uses the
        // Task default, which is also the main thread, so both callbacks reach the caller on the
        // main thread.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> onSuccess.invoke());
        task.addOnFailureListener(e -> onFailure.invoke(e));
    }

    /**
     * Lint's missing-permission warning is suppressed, and nothing in these methods checks the
     * runtime permission before calling Play Services.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public void removeActivityTransitionUpdates(PendingIntent pendingIntent, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        // Removal matches the registration made with the same PendingIntent.
        listen(client.removeActivityTransitionUpdates(pendingIntent), onSuccess, onFailure);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void removeActivityUpdates(PendingIntent callbackIntent, Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        listen(client.removeActivityUpdates(callbackIntent), onSuccess, onFailure);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void requestActivityTransitionUpdates(TraceletActivityTransitionRequest request, PendingIntent pendingIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        // Converts each transition in request order; the builder rejects an unset (-1) activity
        // or transition type before any task is started. An empty transition list gives an empty
        // request.
        List<ActivityTransition> transitions = new ArrayList<>();
        for (TraceletActivityTransition transition : request.getTransitions()) {
            transitions.add(new ActivityTransition.Builder()
                    .setActivityType(transition.getActivityType())
                    .setActivityTransition(transition.getTransitionType())
                    .build());
        }
        // A builder exception from the loop above is thrown straight to the caller, and onFailure
        // is not invoked for it.
        listen(client.requestActivityTransitionUpdates(new ActivityTransitionRequest(transitions), pendingIntent),
                onSuccess, onFailure);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent,
            Function0<Unit> onSuccess, Function1<Exception, Unit> onFailure) {
        // The interval is forwarded without any range check.
        listen(client.requestActivityUpdates(detectionIntervalMillis, callbackIntent), onSuccess, onFailure);
    }
}
