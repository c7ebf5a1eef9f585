/*
 * Hash algorithm enumeration whose only member, SHA256, carries raw code 0. It has a raw-code
 * lookup through the Companion and an entry list cached at class load.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlHashAlgorithm {
    SHA256(0);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlHashAlgorithm(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlHashAlgorithm ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * With one constant the loop makes at most one comparison: 0 maps to SHA256 and every
         * other code maps to null.
         */
        public final TlHashAlgorithm ofRaw(int raw) {
            for (TlHashAlgorithm e : TlHashAlgorithm.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
