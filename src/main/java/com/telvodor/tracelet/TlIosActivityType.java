/*
 * Five activity-type values, OTHER through AIRBORNE, with raw codes 0 to 4. getEntries returns a
 * list built once from values(), and ofRaw asks the Companion to find a constant by code.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlIosActivityType {
    OTHER(0),
    AUTOMOTIVE(1),
    FITNESS(2),
    OTHER_NAVIGATION(3),
    AIRBORNE(4);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlIosActivityType(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlIosActivityType ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Compares each constant's raw code in declaration order, so ofRaw(3) returns
         * OTHER_NAVIGATION; codes outside 0 to 4 return null rather than throwing.
         */
        public final TlIosActivityType ofRaw(int raw) {
            for (TlIosActivityType e : TlIosActivityType.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
