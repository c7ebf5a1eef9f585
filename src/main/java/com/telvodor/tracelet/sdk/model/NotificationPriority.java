/*
 * Defines notification priorities with codes from -2 to 2, and provides a Companion lookup that
 * maps a code back to a priority.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Notification priority level.
 */
public enum NotificationPriority {
    MIN(-2),
    LOW(-1),
    DEFAULT(0),
    HIGH(1),
    MAX(2);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<NotificationPriority> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private NotificationPriority(int value) {
        this.value = value;
    }

    public static EnumEntries<NotificationPriority> getEntries() {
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
        public final NotificationPriority fromValue(int value) {
            for (Object element : NotificationPriority.getEntries()) {
                NotificationPriority np = (NotificationPriority)element;
                if (np.getValue() == value) {
                    return np;
                }
            }
            return DEFAULT;
        }
    }
}
