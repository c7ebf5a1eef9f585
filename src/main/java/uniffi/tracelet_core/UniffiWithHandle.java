package uniffi.tracelet_core;

/**
 * Marker argument that selects an object wrapper's constructor taking an existing handle.
 */
public final class UniffiWithHandle {
    public static final UniffiWithHandle INSTANCE = new UniffiWithHandle();

    private UniffiWithHandle() {
    }
}
