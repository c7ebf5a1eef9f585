package uniffi.tracelet_core;

/**
 * Turns the error buffer of a failed call into the exception the caller declares.
 */
public interface UniffiRustCallStatusErrorHandler<E extends Exception> {
    E lift(RustBuffer.ByValue errorBuf);
}
