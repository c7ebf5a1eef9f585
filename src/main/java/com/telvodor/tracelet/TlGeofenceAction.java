/*
 * Geofence transition kinds ENTER, EXIT and DWELL, bound to raw codes 0, 1 and 2. The static ofRaw
 * goes through the Companion, and getEntries returns a list cached at class load.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlGeofenceAction {
    ENTER(0),
    EXIT(1),
    DWELL(2);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlGeofenceAction(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlGeofenceAction ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the first constant whose raw code equals the argument, so 2 gives DWELL; for 3
         * the loop finishes and null comes back.
         */
        public final TlGeofenceAction ofRaw(int raw) {
            for (TlGeofenceAction e : TlGeofenceAction.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
