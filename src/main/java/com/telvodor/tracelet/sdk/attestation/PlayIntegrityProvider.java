/*
 * Requests a Play Integrity token for a caller-supplied nonce and hands the outcome to Kotlin
 * callbacks. The constructor creates one IntegrityManager from the Context, and every requestToken
 * call reuses it. requestToken builds the request, starts the asynchronous task and attaches
 * listeners. On success the response's token string goes to onSuccess, and on failure the
 * Exception reaches onFailure through ExceptionCallbackAdapter.
 */
package com.telvodor.tracelet.sdk.attestation;

import kotlin.Unit;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.telvodor.tracelet.sdk.wrapper.ExceptionCallbackAdapter;

public final class PlayIntegrityProvider implements IntegrityProvider {
    private final IntegrityManager integrityManager;

    public PlayIntegrityProvider(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        IntegrityManager integrityManagerCreate = IntegrityManagerFactory.create(context);
        Intrinsics.checkNotNullExpressionValue(integrityManagerCreate, "create(...)");
        this.integrityManager = integrityManagerCreate;
    }

    /**
     * Public static entry to the private requestToken$lambda$1, which simply invokes callback with
     * the result.
     */
    public static void forwardResult(Function1<Object, Unit> callback, Object result) {
        requestToken$lambda$1(callback, result);
    }

    /**
     * Called by the success listener in requestToken. It returns Unit, which the listener
     * discards.
     */
    public static Unit onTokenResponse(Function1<String, Unit> onSuccess, IntegrityTokenResponse response) {
        return requestToken$lambda$0(onSuccess, response);
    }

    public static void forwardFailure(Function1<Exception, Unit> onFailure, Exception e) {
        requestToken$lambda$2(onFailure, e);
    }

    private static final Unit requestToken$lambda$0(Function1<String, Unit> onSuccess, IntegrityTokenResponse response) {
        String token = response.token();
        // If the response has no token, this throws NullPointerException before onSuccess runs, so
        // onSuccess only receives a non-null string.
        Intrinsics.checkNotNullExpressionValue(token, "token(...)");
        onSuccess.invoke(token);
        return Unit.INSTANCE;
    }

    private static final void requestToken$lambda$1(Function1<Object, Unit> callback, Object result) {
        callback.invoke(result);
    }

    private static final void requestToken$lambda$2(Function1<Exception, Unit> onFailure, Exception e) {
        // A null exception throws NullPointerException here instead of reaching onFailure.
        Intrinsics.checkNotNullParameter(e, "e");
        onFailure.invoke(e);
    }

    @Override // com.telvodor.tracelet.sdk.attestation.IntegrityProvider
    public void requestToken(String nonce, final Function1<String, Unit> onSuccess, final Function1<Exception, Unit> onFailure) {
        // These checks run before any request is built, so a null argument fails at once and
        // neither callback is invoked.
        Intrinsics.checkNotNullParameter(nonce, "nonce");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        IntegrityTokenRequest integrityTokenRequestBuild = IntegrityTokenRequest.builder().setNonce(nonce).build();
        // The Task completes later, so requestToken returns before either callback runs.
        Task<IntegrityTokenResponse> task = this.integrityManager.requestIntegrityToken(integrityTokenRequestBuild);
        OnSuccessListener<IntegrityTokenResponse> successListener = r -> onTokenResponse(onSuccess, r);
        // The success listener runs on the main thread; the failure listener is added without an
        // executor argument.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        // With no executor given, the Tasks API runs this failure listener on the main thread.
        task.addOnFailureListener(new ExceptionCallbackAdapter(onFailure, 10));
    }
}
