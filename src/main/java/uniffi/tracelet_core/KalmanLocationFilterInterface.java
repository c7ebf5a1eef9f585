/*
 * Declares the filter's four operations: turn a raw position with its accuracy and timestamp into
 * a LatLng, read the estimated speed and initialization state, and reset.
 */
package uniffi.tracelet_core;

public interface KalmanLocationFilterInterface {
    Companion COMPANION = Companion.INSTANCE;

    LatLng process(double rawLat, double rawLng, double accuracy, long timestampMs);

    double estimatedSpeed();

    boolean isInitialized();

    void reset();

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
