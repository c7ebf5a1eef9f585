/*
 * A JNA callback signature that takes a handle and returns a handle, callable from native code as
 * a function pointer.
 */
package uniffi.tracelet_core;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceClone extends Callback {
    long callback(long handle);
}
