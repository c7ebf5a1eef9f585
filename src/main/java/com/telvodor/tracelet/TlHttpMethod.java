/*
 * HTTP methods POST and PUT, paired with raw codes 0 and 1, which getRaw exposes and ofRaw
 * reverses through the Companion instance.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlHttpMethod {
    POST(0),
    PUT(1);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlHttpMethod(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlHttpMethod ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * The scan stops at the first match, so a new constant needs a code no other constant
         * uses; ofRaw(0) is POST and ofRaw(2) is null.
         */
        public final TlHttpMethod ofRaw(int raw) {
            for (TlHttpMethod e : TlHttpMethod.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
