/*
 * A JNA callback signature that native code calls with a handle and that returns nothing.
 */
package uniffi.tracelet_core;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceFree extends Callback {
    void callback(long handle);
}
