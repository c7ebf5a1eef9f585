/*
 * A JNA callback signature that native code calls with a handle and a by-value U8 result record.
 */
package uniffi.tracelet_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteU8 extends Callback {
    void callback(long handle, UniffiForeignFutureResultU8.UniffiByValue result);
}
