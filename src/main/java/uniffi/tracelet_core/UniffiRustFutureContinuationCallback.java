package uniffi.tracelet_core;

import com.sun.jna.Callback;

/**
 * Continuation passed to the rust_future_poll functions. Nothing here is async, so it is never
 * invoked.
 */
public interface UniffiRustFutureContinuationCallback extends Callback {
    void callback(long data, byte pollResult);
}
