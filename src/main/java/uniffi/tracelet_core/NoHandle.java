package uniffi.tracelet_core;

/**
 * Marker for objects created without a native handle.
 */
public final class NoHandle {
  /**
   * Single shared instance; the private constructor prevents any others.
   */
  public static final NoHandle INSTANCE = new NoHandle();
  private NoHandle() {}
}
