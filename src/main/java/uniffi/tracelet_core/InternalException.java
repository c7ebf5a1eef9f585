package uniffi.tracelet_core;

/**
 * Unchecked exception, raised when a NoHandle object is asked to clone its handle.
 */
public final class InternalException extends RuntimeException {
    public InternalException(String message) {
        super(message);
    }
}
