/*
 * Five accuracy levels, from HIGH at code 0 down to PASSIVE at 4, each stored with its raw
 * integer; ofRaw turns a code back into a constant through the Companion.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlDesiredAccuracy {
    HIGH(0),
    MEDIUM(1),
    LOW(2),
    VERY_LOW(3),
    PASSIVE(4);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Set once by the constructor; if two constants shared a code, ofRaw would only ever return
     * the earlier one.
     */
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlDesiredAccuracy(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlDesiredAccuracy ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Loops over a fresh values() array on each call; ofRaw(3) yields VERY_LOW, and an
         * unmatched code yields null.
         */
        public final TlDesiredAccuracy ofRaw(int raw) {
            for (TlDesiredAccuracy e : TlDesiredAccuracy.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
