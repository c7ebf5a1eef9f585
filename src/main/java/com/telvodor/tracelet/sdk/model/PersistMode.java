package com.telvodor.tracelet.sdk.model;

import core.EntryFactory;

import enums.EntryList;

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
    private static final EntryList<PersistMode> $ENTRIES = EntryFactory.create(values());

    public static final Companion Companion = new Companion(null);
    /**
     * The stored code is independent of declaration order, so reordering constants keeps it.
     */
    private final int value;

    private PersistMode(int value) {
        this.value = value;
    }

    public static EntryList<PersistMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }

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
