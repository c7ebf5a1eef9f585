package com.telvodor.tracelet.sdk.attestation;

import b4.l_2;

public interface IntegrityProvider {
    /**
     * The result arrives asynchronously through onSuccess or onFailure, not as a return value.
     */
    void requestToken(String nonce, l_2 onSuccess, l_2 onFailure);
}
