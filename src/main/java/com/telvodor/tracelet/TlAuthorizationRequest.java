/*
 * Two authorization-request choices, each paired with an integer raw code. The static ofRaw hands
 * the lookup to the single Companion, and getEntries returns a list of the constants built once
 * when the class loads.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlAuthorizationRequest {
    ALWAYS(0),
    WHEN_IN_USE(1);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlAuthorizationRequest(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlAuthorizationRequest ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Scans the constants in declaration order comparing raw codes, so ofRaw(1) gives
         * WHEN_IN_USE and any code other than 0 or 1 gives null.
         */
        public final TlAuthorizationRequest ofRaw(int raw) {
            for (TlAuthorizationRequest e : TlAuthorizationRequest.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
