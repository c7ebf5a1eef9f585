/*
 * A JNA structure holding a RustBuffer.ByValue returnValue followed by a call status, with a
 * UniffiByValue subclass for passing it by value. Unlike the numeric variants, the default for
 * returnValue is a newly constructed RustBuffer.ByValue object rather than zero. The no-arg
 * constructors build one before calling the mask form, which then replaces it with another.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.sun.jna.Structure;

/**
 * JNA lays out returnValue first, then callStatus, matching the native struct.
 */
@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultRustBuffer extends Structure {
    public RustBuffer.ByValue returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultRustBuffer(RustBuffer.ByValue returnValue, UniffiRustCallStatus.ByValue callStatus) {
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    // Mask bit 1 substitutes an empty buffer for returnValue and bit 2 a fresh call status. The
    // no-arg forms pass mask 3, so they never leave either field null.
    public UniffiForeignFutureResultRustBuffer(RustBuffer.ByValue returnValue, UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new RustBuffer.ByValue() : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
    }

    // Both fields are copied as references, so this and other then share the same buffer and
    // status objects.
    public final void uniffiSetValue(UniffiForeignFutureResultRustBuffer other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    // Marked Structure.ByValue so JNA passes the struct's contents, not a pointer.
    public static final class UniffiByValue extends UniffiForeignFutureResultRustBuffer implements Structure.ByValue {
        public UniffiByValue() {
            this(new RustBuffer.ByValue(), null, 3, null);
        }

        public UniffiByValue(RustBuffer.ByValue returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }

        public UniffiByValue(RustBuffer.ByValue returnValue, UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? new RustBuffer.ByValue() : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
        }
    }

    public UniffiForeignFutureResultRustBuffer() {
        this(new RustBuffer.ByValue(), null, 3, null);
    }
}
