/*
 * Pairs two hash algorithm names with codes 0 and 1, and provides a Companion lookup from a code
 * back to the constant.
 */
package com.telvodor.tracelet.sdk.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum HashAlgorithm {
    SHA256(0),
    SHA512(1);

    @org.jetbrains.annotations.NotNull
    private static final EnumEntries<HashAlgorithm> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion(null);
    private final int value;

    private HashAlgorithm(int value) {
        this.value = value;
    }

    public static EnumEntries<HashAlgorithm> getEntries() {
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
        public final HashAlgorithm fromValue(int value) {
            for (Object element : HashAlgorithm.getEntries()) {
                HashAlgorithm ha = (HashAlgorithm)element;
                if (ha.getValue() == value) {
                    return ha;
                }
            }
            return SHA256;
        }
    }
}
