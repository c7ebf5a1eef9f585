/*
 * Defines the speed-based motion states with codes 0 to 2, and provides a Companion lookup that
 * converts a code back into a state.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Motion states used by the speed-based motion detection.
 */
public enum SpeedMotionState {
    MOVING(0),
    SLOWING(1),
    STATIONARY(2);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<SpeedMotionState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private SpeedMotionState(int value) {
        this.value = value;
    }

    public static EnumEntries<SpeedMotionState> getEntries() {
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
        public final SpeedMotionState fromInt(int value) {
            for (Object element : SpeedMotionState.getEntries()) {
                SpeedMotionState s = (SpeedMotionState)element;
                if (s.getValue() == value) {
                    return s;
                }
            }
            return MOVING;
        }
    }
}
