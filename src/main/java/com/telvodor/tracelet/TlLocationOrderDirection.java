/*
 * Sort order for locations, with ASCENDING at raw code 0 and DESCENDING at 1. ofRaw converts a
 * code back through the Companion instance, and getEntries returns a list cached when the class
 * loads.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlLocationOrderDirection {
    ASCENDING(0),
    DESCENDING(1);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlLocationOrderDirection(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlLocationOrderDirection ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Any code other than 0 or 1 falls through the loop and returns null, so the caller must
         * pick a default order itself.
         */
        public final TlLocationOrderDirection ofRaw(int raw) {
            for (TlLocationOrderDirection e : TlLocationOrderDirection.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
