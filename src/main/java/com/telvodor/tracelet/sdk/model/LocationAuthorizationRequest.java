package com.telvodor.tracelet.sdk.model;

import core.EntryFactory;

import enums.EntryList;

/**
 * Location authorization request type.
 */
public enum LocationAuthorizationRequest {
    ALWAYS,
    WHEN_IN_USE;

    @org.jetbrains.annotations.NotNull
    private static final EntryList<LocationAuthorizationRequest> $ENTRIES = EntryFactory.create(values());

    public static EntryList<LocationAuthorizationRequest> getEntries() {
        return $ENTRIES;
    }
}
