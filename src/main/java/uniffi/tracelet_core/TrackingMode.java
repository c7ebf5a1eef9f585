/*
 * Lists the three tracking modes and exposes them, in declaration order, as a Kotlin EnumEntries
 * list.
 */
package uniffi.tracelet_core;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TrackingMode {
    CONTINUOUS,
    STATIONARY_GEOFENCES,
    STATIONARY_PERIODIC;

    private static final EnumEntries<TrackingMode> $ENTRIES;

    static {
        // Built once from values(), which returns a new array on every call, so getEntries() hands
        // out the same list each time.
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries<TrackingMode> getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
