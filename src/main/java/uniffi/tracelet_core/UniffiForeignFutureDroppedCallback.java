/*
 * A JNA callback signature that native code calls with just a handle, with no result record.
 */
package uniffi.tracelet_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureDroppedCallback extends Callback {
    void callback(long handle);
}
