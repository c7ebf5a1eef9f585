package com.telvodor.tracelet.sdk.attestation;

import F2.N_2;

import O3.n_2;

import R1.p_2;

import android.content.Context;

import b4.l_2;

import reflection.h;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.telvodor.tracelet.sdk.wrapper.ExceptionCallbackAdapter;

import d3.a_2;

public final class PlayIntegrityProvider implements IntegrityProvider {
    private final IntegrityManager integrityManager;

    public PlayIntegrityProvider(Context context) {
        h.e("context", context);
        IntegrityManager integrityManagerCreate = IntegrityManagerFactory.create(context);
        h.d("create(...)", integrityManagerCreate);
        this.integrityManager = integrityManagerCreate;
    }

    /**
     * These public bridges let listener classes outside this file reach the private lambda bodies
     * below.
     */
    public static void forwardResult(a_2 callback, Object result) {
        requestToken$lambda$1(callback, result);
    }

    public static n_2 onTokenResponse(l_2 onSuccess, IntegrityTokenResponse response) {
        return requestToken$lambda$0(onSuccess, response);
    }

    public static void forwardFailure(l_2 onFailure, Exception e) {
        requestToken$lambda$2(onFailure, e);
    }

    private static final n_2 requestToken$lambda$0(l_2 onSuccess, IntegrityTokenResponse response) {
        String token = response.token();
        h.d("token(...)", token);
        onSuccess.invoke(token);
        return n_2.a;
    }

    private static final void requestToken$lambda$1(l_2 callback, Object result) {
        callback.invoke(result);
    }

    private static final void requestToken$lambda$2(l_2 onFailure, Exception e) {
        h.e("e", e);
        onFailure.invoke(e);
    }

    @Override // com.telvodor.tracelet.sdk.attestation.IntegrityProvider
    public void requestToken(String nonce, final l_2 onSuccess, final l_2 onFailure) {
        h.e("nonce", nonce);
        h.e("onSuccess", onSuccess);
        h.e("onFailure", onFailure);
        // The nonce is bound into the integrity request, so the issued token can be matched to
        // this call.
        IntegrityTokenRequest integrityTokenRequestBuild = IntegrityTokenRequest.builder().setNonce(nonce).build();
        Task taskRequestIntegrityToken = this.integrityManager.requestIntegrityToken(integrityTokenRequestBuild);
        a_2 successCallback = new a_2(onSuccess);
        N_2 successListener = new N_2(26, successCallback);
        // The cast to the concrete task class p_2 exposes its listener methods. Any other Task
        // implementation would throw here.
        p_2 taskImpl = (p_2) taskRequestIntegrityToken;
        // The success listener is registered with executor R1.l_2.a. The failure listener below is
        // added without an executor argument.
        taskImpl.b(R1.l_2.a, successListener);
        taskImpl.i(new ExceptionCallbackAdapter(onFailure, 10));
    }
}
