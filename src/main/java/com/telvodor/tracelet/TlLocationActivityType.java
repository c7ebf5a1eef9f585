/*
 * Seven location activity types, from STILL at code 0 to UNKNOWN at 6, converted between constant
 * and integer with getRaw and ofRaw.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlLocationActivityType {
    STILL(0),
    WALKING(1),
    RUNNING(2),
    ON_FOOT(3),
    IN_VEHICLE(4),
    ON_BICYCLE(5),
    UNKNOWN(6);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Set only by the constructor. Each code here equals the constant's ordinal, but ofRaw matches
     * this field, not the ordinal.
     */
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlLocationActivityType(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlLocationActivityType ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * An unlisted code such as 7 returns null, not UNKNOWN, so any fallback to UNKNOWN has to
         * be applied by the caller.
         */
        public final TlLocationActivityType ofRaw(int raw) {
            for (TlLocationActivityType e : TlLocationActivityType.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
