package com.telvodor.tracelet;

import C0.N_2;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Each constant carries a fixed raw code, 0 or 1; getRaw and ofRaw convert by that code, not by
 * name.
 */
public enum TlAuthorizationRequest {
    ALWAYS(0),
    WHEN_IN_USE(1);
    
    public static final Companion Companion = new Companion(null);
    private static final V3.a_2 entries = N_2.t(values());
    private final int raw;

    public static V3.a_2 getEntries() {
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
         * Linear scan; returns null for any unmatched code, such as 2 or -1.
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
