package com.telvodor.tracelet.sdk.model;

import core.EntryFactory;

import enums.EntryList;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * How the plugin tracks location while the device is stationary.
 */
public enum StationaryTrackingMode {
    PERIODIC(0),
    GEOFENCES(1);

    @org.jetbrains.annotations.NotNull
    private static final EntryList<StationaryTrackingMode> $ENTRIES = EntryFactory.create(values());

    public static final Companion Companion = new Companion(null);
    /**
     * The stored code is independent of declaration order, so reordering constants keeps it.
     */
    private final int value;

    private StationaryTrackingMode(int value) {
        this.value = value;
    }

    public static EntryList<StationaryTrackingMode> getEntries() {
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
