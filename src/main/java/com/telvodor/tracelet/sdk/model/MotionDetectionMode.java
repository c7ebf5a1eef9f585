/*
 * Defines three motion detection modes with codes 0 to 2, and provides a Companion lookup that
 * maps a code back to a mode.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * How the plugin determines whether the device is in motion.
 */
public enum MotionDetectionMode {
    ACCELEROMETER(0),
    SPEED(1),
    SMART(2);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<MotionDetectionMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private MotionDetectionMode(int value) {
        this.value = value;
    }

    public static EnumEntries<MotionDetectionMode> getEntries() {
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
        public final MotionDetectionMode fromInt(int value) {
            if (value == SPEED.getValue()) return SPEED;
            if (value == SMART.getValue()) return SMART;
            return ACCELEROMETER;
        }
    }
}
