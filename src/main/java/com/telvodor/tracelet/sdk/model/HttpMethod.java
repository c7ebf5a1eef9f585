/*
 * Maps two HTTP method names to codes 0 and 1, and provides a Companion lookup that converts a
 * code back into a method.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * HTTP method.
 */
public enum HttpMethod {
    POST(0),
    PUT(1);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<HttpMethod> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private HttpMethod(int value) {
        this.value = value;
    }

    public static EnumEntries<HttpMethod> getEntries() {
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
        public final HttpMethod fromValue(int value) {
            for (Object element : HttpMethod.getEntries()) {
                HttpMethod hm = (HttpMethod)element;
                if (hm.getValue() == value) {
                    return hm;
                }
            }
            return POST;
        }
    }
}
