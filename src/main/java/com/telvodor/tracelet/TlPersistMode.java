/*
 * Persistence choices ALL, LOCATION, GEOFENCE and NONE, with raw codes 0 to 3. They are looked up
 * through the Companion's ofRaw and listed by getEntries from a list built once.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlPersistMode {
    ALL(0),
    LOCATION(1),
    GEOFENCE(2),
    NONE(3);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlPersistMode(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlPersistMode ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Compares codes in declaration order, so 3 returns the constant NONE while 4 returns a
         * null reference; callers must tell those two results apart.
         */
        public final TlPersistMode ofRaw(int raw) {
            for (TlPersistMode e : TlPersistMode.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
