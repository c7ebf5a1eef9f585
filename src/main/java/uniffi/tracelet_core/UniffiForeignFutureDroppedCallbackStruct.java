/*
 * Mirrors a native struct that pairs a handle with a free callback, so JNA can exchange it with
 * native code. UniffiByValue is the form passed by value rather than by pointer.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.sun.jna.Structure;

/**
 * FieldOrder fixes the native memory layout, so reordering these names would make the struct be
 * read wrongly.
 */
@Structure.FieldOrder({"handle", "free"})
public class UniffiForeignFutureDroppedCallbackStruct extends Structure {
    public long handle;
    public UniffiForeignFutureDroppedCallback free;

    public UniffiForeignFutureDroppedCallbackStruct(long handle, UniffiForeignFutureDroppedCallback free) {
        this.handle = handle;
        this.free = free;
    }

    // Applies defaults by mask: bit 1 replaces handle with 0 and bit 2 replaces free with null.
    // Mask 3, as passed by the no-argument constructors, yields handle 0 and a null callback.
    public UniffiForeignFutureDroppedCallbackStruct(long handle, UniffiForeignFutureDroppedCallback free, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? 0L : handle, (mask & 2) != 0 ? null : free);
    }

    // Copies both fields from another struct, and the callback reference is shared.
    public final void uniffiSetValue(UniffiForeignFutureDroppedCallbackStruct other) {
        this.handle = other.handle;
        this.free = other.free;
    }

    public static final class UniffiByValue extends UniffiForeignFutureDroppedCallbackStruct implements Structure.ByValue {
        public UniffiByValue() {
            this(0L, null, 3, null);
        }

        public UniffiByValue(long handle, UniffiForeignFutureDroppedCallback free) {
            super(handle, free);
        }

        public UniffiByValue(long handle, UniffiForeignFutureDroppedCallback free, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? 0L : handle, (mask & 2) != 0 ? null : free);
        }
    }

    public UniffiForeignFutureDroppedCallbackStruct() {
        this(0L, null, 3, null);
    }
}
