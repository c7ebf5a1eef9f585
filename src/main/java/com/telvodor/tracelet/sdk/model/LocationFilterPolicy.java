/*
 * Defines three filter policies with codes 0 to 2, and provides a Companion lookup that maps an
 * integer code back to a policy.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum LocationFilterPolicy {
    ADJUST(0),
    IGNORE(1),
    DISCARD(2);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<LocationFilterPolicy> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private LocationFilterPolicy(int value) {
        this.value = value;
    }

    public static EnumEntries<LocationFilterPolicy> getEntries() {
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
        public final LocationFilterPolicy fromValue(int value) {
            for (Object element : LocationFilterPolicy.getEntries()) {
                LocationFilterPolicy ot = (LocationFilterPolicy)element;
                if (ot.getValue() == value) {
                    return ot;
                }
            }
            return ADJUST;
        }
    }
}
