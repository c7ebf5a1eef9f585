/*
 * Callback contract in which requestToken delivers a token string to onSuccess or an Exception to
 * onFailure.
 */
package com.telvodor.tracelet.sdk.attestation;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface IntegrityProvider {
    void requestToken(String nonce, Function1<String, Unit> onSuccess, Function1<Exception, Unit> onFailure);
}
