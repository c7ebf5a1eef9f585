/*
 * Three-level confidence enum in the order LOW, MEDIUM, HIGH, with a Kotlin-style entries list and
 * an empty companion.
 */
package uniffi.tracelet_core;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Activity confidence level. */
public enum ActivityConfidence {
    LOW,
    MEDIUM,
    HIGH;

    public static final Companion Companion = new Companion(null);
    /**
     * Built once from values(), so getEntries returns the same list object on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
