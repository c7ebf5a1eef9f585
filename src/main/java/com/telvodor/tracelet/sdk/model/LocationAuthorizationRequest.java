/*
 * Lists the two kinds of authorization that can be requested, ALWAYS and WHEN_IN_USE, through a
 * cached entries list.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Location authorization request type.
 */
public enum LocationAuthorizationRequest {
    ALWAYS,
    WHEN_IN_USE;

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<LocationAuthorizationRequest> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LocationAuthorizationRequest> getEntries() {
        return $ENTRIES;
    }
}
