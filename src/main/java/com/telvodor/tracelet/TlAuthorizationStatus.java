/*
 * Six authorization states with integer raw codes 0 to 5. Callers convert with getRaw and with the
 * static ofRaw, which forwards to the Companion; getEntries returns the constants as a list made
 * once at class load.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlAuthorizationStatus {
    NOT_DETERMINED(0),
    RESTRICTED(1),
    DENIED(2),
    WHEN_IN_USE(3),
    ALWAYS(4),
    DENIED_FOREVER(5);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlAuthorizationStatus(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlAuthorizationStatus ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Matching is by raw code, not by position, so ofRaw(5) returns DENIED_FOREVER, while -1
         * or 6 returns null, which callers must handle.
         */
        public final TlAuthorizationStatus ofRaw(int raw) {
            for (TlAuthorizationStatus e : TlAuthorizationStatus.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
