/*
 * Five motion-permission states with raw codes 0 to 4. AUTHORIZED is 3 and DENIED_FOREVER is 4,
 * and DENIED_FOREVER is 5 in TlAuthorizationStatus, so codes are only meaningful within this enum.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlMotionAuthorizationStatus {
    NOT_DETERMINED(0),
    RESTRICTED(1),
    DENIED(2),
    AUTHORIZED(3),
    DENIED_FOREVER(4);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlMotionAuthorizationStatus(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlMotionAuthorizationStatus ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Scans in declaration order and returns the first constant with that code, so ofRaw(4) is
         * DENIED_FOREVER; an unknown code returns null.
         */
        public final TlMotionAuthorizationStatus ofRaw(int raw) {
            for (TlMotionAuthorizationStatus e : TlMotionAuthorizationStatus.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
