/*
 * Defines five activity categories with codes 0 to 4, and provides a Companion lookup from a
 * stored code back to its category.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum LocationActivityType {
    OTHER(0),
    AUTOMOTIVE_NAVIGATION(1),
    FITNESS(2),
    OTHER_NAVIGATION(3),
    AIRBORNE(4);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<LocationActivityType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private LocationActivityType(int value) {
        this.value = value;
    }

    public static EnumEntries<LocationActivityType> getEntries() {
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
        public final LocationActivityType fromValue(int value) {
            for (Object element : LocationActivityType.getEntries()) {
                LocationActivityType at = (LocationActivityType)element;
                if (at.getValue() == value) {
                    return at;
                }
            }
            return OTHER;
        }
    }
}
