/*
 * Defines the authorization states, each tied to a fixed integer code from 0 to 4, and provides a
 * lookup from a code back to its state.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Location authorization status.
 */
public enum AuthorizationStatus {
    NOT_DETERMINED(0),
    DENIED(1),
    WHEN_IN_USE(2),
    ALWAYS(3),
    DENIED_FOREVER(4);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<AuthorizationStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * The single Companion is created with a null marker, and that constructor only delegates to
     * the private one.
     */
    public static final Companion Companion = new Companion(null);
    private final int value;

    private AuthorizationStatus(int value) {
        this.value = value;
    }

    public static EnumEntries<AuthorizationStatus> getEntries() {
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
        public final AuthorizationStatus fromInt(int value) {
            for (Object element : AuthorizationStatus.getEntries()) {
                AuthorizationStatus status = (AuthorizationStatus)element;
                if (status.getValue() == value) {
                    return status;
                }
            }
            return NOT_DETERMINED;
        }
    }
}
