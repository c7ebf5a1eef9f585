/*
 * Runtime exception carrying a required code, an optional message and optional details.
 */
package com.telvodor.tracelet;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FlutterError extends RuntimeException {
    private final String code;
    private final Object details;
    private final String message;

    /**
     * Fills in defaults from the bits set in mask: 2 nulls the message and 4 nulls the details, so
     * mask 6 keeps only the code.
     */
    public FlutterError(String code, String message, Object details, int mask, DefaultConstructorMarker marker) {
        this(code, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : details);
    }

    public FlutterError(String code, String message, Object details) {
        // A null code is rejected here with an exception before any field is set.
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public final String getCode() {
        return this.code;
    }

    public final Object getDetails() {
        return this.details;
    }

    /**
     * Needed because the implicit super() leaves Throwable's own message null, so the stored
     * message is returned instead.
     */
    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
