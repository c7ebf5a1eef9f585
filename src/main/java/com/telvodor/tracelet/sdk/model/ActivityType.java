/*
 * Lists the activity kinds, from STILL to UNKNOWN. The entries list is built once from values()
 * and cached.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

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

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<ActivityType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ActivityType> getEntries() {
        return $ENTRIES;
    }
}
