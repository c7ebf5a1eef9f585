/*
 * A JNA callback signature that native code calls with a handle and a by-value RustBuffer result
 * record.
 */
package uniffi.tracelet_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteRustBuffer extends Callback {
    void callback(long handle, UniffiForeignFutureResultRustBuffer.UniffiByValue result);
}
