/*
 * Six notification permission states, NOT_DETERMINED through EPHEMERAL, with raw codes 0 to 5.
 * Here DENIED is 1 and AUTHORIZED is 2, unlike the motion status enum, so codes must be converted
 * with this type's own ofRaw.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlNotificationAuthorizationStatus {
    NOT_DETERMINED(0),
    DENIED(1),
    AUTHORIZED(2),
    DENIED_FOREVER(3),
    PROVISIONAL(4),
    EPHEMERAL(5);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlNotificationAuthorizationStatus(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlNotificationAuthorizationStatus ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the constant whose code matches, so 4 gives PROVISIONAL; when nothing matches,
         * the loop ends and null is returned.
         */
        public final TlNotificationAuthorizationStatus ofRaw(int raw) {
            for (TlNotificationAuthorizationStatus e : TlNotificationAuthorizationStatus.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
