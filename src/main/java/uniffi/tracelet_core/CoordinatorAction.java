/*
 * Lists the four actions a coordinator can take, from no change to switching to continuous
 * tracking or to one of two stationary modes.
 */
package uniffi.tracelet_core;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum CoordinatorAction {
    NONE,
    SWITCH_TO_CONTINUOUS,
    SWITCH_TO_STATIONARY_GEOFENCES,
    SWITCH_TO_STATIONARY_PERIODIC;

    /**
     * Built once from values(), so getEntries hands back the same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
