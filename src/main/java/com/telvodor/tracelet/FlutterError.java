package com.telvodor.tracelet;

import reflection.h;

public final class FlutterError extends RuntimeException {
    private final String code;
    private final Object details;
    private final String message;

    /**
     * Mask value 2 drops message and 4 drops details, both becoming null; the marker is ignored.
     */
    public FlutterError(String code, String message, Object details, int mask, c4.e marker) {
        this(code, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : details);
    }

    public FlutterError(String code, String message, Object details) {
        h.e("code", code);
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
     * Returns the stored message, which is null when it was dropped.
     */
    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
