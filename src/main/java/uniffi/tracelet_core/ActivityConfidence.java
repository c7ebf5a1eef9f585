package uniffi.tracelet_core;

import C0.N_2;

import V3.a_2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Activity confidence level. */
public enum ActivityConfidence {
    /**
     * Declaration order fixes ordinal() and the order of values() and getEntries(): LOW, MEDIUM,
     * HIGH.
     */
    LOW,
    MEDIUM,
    HIGH;

    public static final Companion Companion = new Companion(null);
    /**
     * Built once at class load from values().
     */
    private static final a_2 $ENTRIES = N_2.t(values());

    public static a_2 getEntries() {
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
