package com.telvodor.tracelet.sdk.sync;

/**
 * Holds the sentinel string. It has to match the value the Dart side sends.
 */
public final class DartSyncInterceptorKt {

    /**
     * Sentinel the Dart side returns when no sync body builder is registered.
     */
    public static final String NO_SYNC_BODY_BUILDER_SENTINEL = "__tracelet_no_sync_body_builder__";
}
