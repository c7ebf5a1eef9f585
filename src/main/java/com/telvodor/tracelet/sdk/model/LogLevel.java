/*
 * Defines log levels from VERBOSE to ERROR with rising codes 0 to 4, and provides a Companion
 * lookup from a code back to its level.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum LogLevel {
    VERBOSE(0),
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<LogLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private LogLevel(int value) {
        this.value = value;
    }

    public static EnumEntries<LogLevel> getEntries() {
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
        public final LogLevel fromValue(int value) {
            for (Object element : LogLevel.getEntries()) {
                LogLevel ll = (LogLevel)element;
                if (ll.getValue() == value) {
                    return ll;
                }
            }
            return INFO;
        }
    }
}
