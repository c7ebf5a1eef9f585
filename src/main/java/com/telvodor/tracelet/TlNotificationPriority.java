/*
 * Five notification priorities, from MIN at raw code 0 to MAX at 4, with the middle one named
 * DEFAULT_PRIORITY; ofRaw reverses getRaw through the Companion.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlNotificationPriority {
    MIN(0),
    LOW(1),
    DEFAULT_PRIORITY(2),
    HIGH(3),
    MAX(4);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlNotificationPriority(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlNotificationPriority ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Matches by code only, so ofRaw(2) gives DEFAULT_PRIORITY and ofRaw(5) gives null; a new
         * priority needs a code not already taken.
         */
        public final TlNotificationPriority ofRaw(int raw) {
            for (TlNotificationPriority e : TlNotificationPriority.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
