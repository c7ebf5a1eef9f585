/*
 * Defines the accuracy levels with codes 0 to 4, and provides a Companion lookup that turns a code
 * back into a level.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Location accuracy levels.
 */
public enum DesiredAccuracy {
    HIGH(0),
    MEDIUM(1),
    LOW(2),
    VERY_LOW(3),
    PASSIVE(4);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<DesiredAccuracy> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private DesiredAccuracy(int value) {
        this.value = value;
    }

    public static EnumEntries<DesiredAccuracy> getEntries() {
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
        public final DesiredAccuracy fromValue(int value) {
            for (Object element : DesiredAccuracy.getEntries()) {
                DesiredAccuracy da = (DesiredAccuracy)element;
                if (da.getValue() == value) {
                    return da;
                }
            }
            return HIGH;
        }
    }
}
