package uniffi.tracelet_core;

/**
 * Checked exception, raised when a NoHandle object is asked to clone its handle.
 */
public final class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
