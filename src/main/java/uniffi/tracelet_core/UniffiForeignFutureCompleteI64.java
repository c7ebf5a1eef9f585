/*
 * A JNA callback signature that native code calls with a handle and a by-value I64 result record.
 */
package uniffi.tracelet_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteI64 extends Callback {
    void callback(long handle, UniffiForeignFutureResultI64.UniffiByValue result);
}
