/*
 * Encodes ascending and descending order as codes 0 and 1, and provides a Companion lookup that
 * converts a code back into an order.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum LocationOrder {
    ASC(0),
    DESC(1);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<LocationOrder> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private LocationOrder(int value) {
        this.value = value;
    }

    public static EnumEntries<LocationOrder> getEntries() {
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
        public final LocationOrder fromValue(int value) {
            for (Object element : LocationOrder.getEntries()) {
                LocationOrder lo = (LocationOrder)element;
                if (lo.getValue() == value) {
                    return lo;
                }
            }
            return ASC;
        }
    }
}
