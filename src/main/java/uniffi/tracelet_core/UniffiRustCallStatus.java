/*
 * A JNA structure that a native call fills in; the three predicates compare its code byte with the
 * constants in Tracelet_coreKt, and the ByValue subclass passes the structure by value instead of
 * by pointer.
 */
package uniffi.tracelet_core;

import com.sun.jna.Structure;

/**
 * The status every native call fills in: code 0 success, 1 declared error, 2 unexpected error.
 */
@Structure.FieldOrder({"code", "error_buf"})
public class UniffiRustCallStatus extends Structure {
    public byte code;
    public RustBuffer.ByValue error_buf;

    public UniffiRustCallStatus() {
    }

    public final boolean isSuccess() {
        return code == Tracelet_coreKt.UNIFFI_CALL_SUCCESS;
    }

    public final boolean isError() {
        return code == Tracelet_coreKt.UNIFFI_CALL_ERROR;
    }

    public final boolean isPanic() {
        return code == Tracelet_coreKt.UNIFFI_CALL_UNEXPECTED_ERROR;
    }

    public static class ByValue extends UniffiRustCallStatus implements Structure.ByValue {
    }
}
