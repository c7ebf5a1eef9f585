/*
 * Three filter policies, ADJUST, IGNORE and DISCARD, holding raw codes 0, 1 and 2. The static
 * ofRaw forwards to the Companion's lookup, and getEntries gives the constants as a list created
 * once.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlLocationFilterPolicy {
    ADJUST(0),
    IGNORE(1),
    DISCARD(2);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlLocationFilterPolicy(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlLocationFilterPolicy ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Walks the constants and returns the one whose code matches, so 1 maps to IGNORE; a code
         * with no constant yields null.
         */
        public final TlLocationFilterPolicy ofRaw(int raw) {
            for (TlLocationFilterPolicy e : TlLocationFilterPolicy.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
