/*
 * Motion detection modes ACCELEROMETER, SPEED and SMART, with raw codes 0, 1 and 2. Callers read a
 * code with getRaw and rebuild the constant with ofRaw, which delegates to the Companion.
 */
package com.telvodor.tracelet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TlMotionDetectionMode {
    ACCELEROMETER(0),
    SPEED(1),
    SMART(2);
    
    public static final Companion Companion = new Companion(null);
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int raw;

    public static EnumEntries getEntries() {
        return entries;
    }

    private TlMotionDetectionMode(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public static TlMotionDetectionMode ofRaw(int raw) {
        return Companion.ofRaw(raw);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * ofRaw(2) returns SMART after three comparisons; 3 or a negative code finds nothing and
         * returns null.
         */
        public final TlMotionDetectionMode ofRaw(int raw) {
            for (TlMotionDetectionMode e : TlMotionDetectionMode.values()) {
                if (e.getRaw() == raw) {
                    return e;
                }
            }
            return null;
        }
    }
}
