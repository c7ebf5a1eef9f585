package com.telvodor.tracelet.sdk.model;

import core.EntryFactory;

import enums.EntryList;

/**
 * Activity Recognition activity types.
 */
public enum ActivityType {
    STILL,
    ON_FOOT,
    WALKING,
    RUNNING,
    ON_BICYCLE,
    IN_VEHICLE,
    UNKNOWN;

    /**
     * Constants are listed in declaration order, so moving one changes its position in getEntries.
     */
    @org.jetbrains.annotations.NotNull
    private static final EntryList<ActivityType> $ENTRIES = EntryFactory.create(values());

    public static EntryList<ActivityType> getEntries() {
        return $ENTRIES;
    }
}
