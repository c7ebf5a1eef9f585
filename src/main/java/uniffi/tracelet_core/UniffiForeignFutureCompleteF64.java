/*
 * A JNA callback signature that native code calls with a handle and a by-value F64 result record.
 */
package uniffi.tracelet_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteF64 extends Callback {
    void callback(long handle, UniffiForeignFutureResultF64.UniffiByValue result);
}
