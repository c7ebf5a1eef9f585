/*
 * A JNA structure with a short returnValue followed by a call status, plus UniffiByValue, a
 * subclass JNA passes by value. Direct construction stores both arguments as given, null included.
 * The no-arg forms go through the mask constructor with mask 3, so they get returnValue 0 and a
 * new status.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.sun.jna.Structure;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultU16 extends Structure {
    public short returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultU16(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    // Each mask bit replaces one argument with its default: bit 1 the value, bit 2 the status. The
    // marker is unused.
    public UniffiForeignFutureResultU16(short returnValue, UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? (short) 0 : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
    }

    // callStatus is shared with other, not copied.
    public final void uniffiSetValue(UniffiForeignFutureResultU16 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultU16 implements Structure.ByValue {
        public UniffiByValue() {
            this((short) 0, null, 3, null);
        }

        public UniffiByValue(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }

        public UniffiByValue(short returnValue, UniffiRustCallStatus.ByValue callStatus, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? (short) 0 : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : callStatus);
        }
    }

    public UniffiForeignFutureResultU16() {
        this((short) 0, null, 3, null);
    }
}
