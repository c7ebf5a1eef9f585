/*
 * Defines two stationary tracking modes with codes 0 and 1, and provides a Companion lookup that
 * maps a code back to a mode.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * How the plugin tracks location while the device is stationary.
 */
public enum StationaryTrackingMode {
    PERIODIC(0),
    GEOFENCES(1);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<StationaryTrackingMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private StationaryTrackingMode(int value) {
        this.value = value;
    }

    public static EnumEntries<StationaryTrackingMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @org.jetbrains.annotations.NotNull
        public final StationaryTrackingMode fromInt(int value) {
            if (value == GEOFENCES.getValue()) return GEOFENCES;
            return PERIODIC;
        }
    }
}
