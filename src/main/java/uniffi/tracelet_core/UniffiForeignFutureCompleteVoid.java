/*
 * A JNA callback signature that native code calls with a handle and a by-value Void result record.
 */
package uniffi.tracelet_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteVoid extends Callback {
    void callback(long handle, UniffiForeignFutureResultVoid.UniffiByValue result);
}
