/*
 * Defines three mock-location detection levels with codes 0 to 2, and provides a Companion lookup
 * that turns a code back into a level.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Mock location detection level.
 */
public enum MockDetectionLevel {
    DISABLED(0),
    BASIC(1),
    HEURISTIC(2);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<MockDetectionLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private MockDetectionLevel(int value) {
        this.value = value;
    }

    public static EnumEntries<MockDetectionLevel> getEntries() {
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
        public final MockDetectionLevel fromValue(int value) {
            for (Object element : MockDetectionLevel.getEntries()) {
                MockDetectionLevel ml = (MockDetectionLevel)element;
                if (ml.getValue() == value) {
                    return ml;
                }
            }
            return DISABLED;
        }
    }
}
