/*
 * Defines which data is persisted, with codes 0 to 3. Codes can be turned back into a mode through
 * the Companion or through a static shortcut.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What data to persist.
 */
public enum PersistMode {
    ALL(0),
    LOCATION(1),
    GEOFENCE(2),
    NONE(3);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<PersistMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private PersistMode(int value) {
        this.value = value;
    }

    public static EnumEntries<PersistMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Static entry point that forwards to the Companion, so Java callers can write
     * PersistMode.fromValue without going through Companion.
     */
    public static PersistMode fromValue(int value) {
        return Companion.fromValue(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @org.jetbrains.annotations.NotNull
        public final PersistMode fromValue(int value) {
            for (Object element : PersistMode.getEntries()) {
                PersistMode pm = (PersistMode)element;
                if (pm.getValue() == value) {
                    return pm;
                }
            }
            return ALL;
        }
    }
}
