package com.telvodor.tracelet.sdk.sync;

import java.util.List;
import java.util.Map;

/**
 * Hooks through which the native sync path asks the Dart side for
 * request data. Each call may block and can be interrupted.
 */
public interface DartSyncInterceptor {

    /**
     * Asks the Dart side to build the HTTP request body.
     *
     * @param locations location records to include in the body.
     * @return the request body.
     */
    String requestSyncBody(List<? extends Map<String, ? extends Object>> locations) throws InterruptedException;

    /**
     * Asks the Dart side for fresh caller-owned headers and returns its result.
     */
    boolean requestFreshHeaders() throws InterruptedException;

    /**
     * Asks the Dart side to refresh its auth tokens and returns its result.
     */
    boolean requestTokenRefresh() throws InterruptedException;
}
