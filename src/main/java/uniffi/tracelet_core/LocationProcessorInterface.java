/*
 * Declares the four operations of a location processor, which LocationProcessor carries out by
 * forwarding each to the native library.
 */
package uniffi.tracelet_core;

public interface LocationProcessorInterface {

    Companion Companion = new Companion();

    boolean hasLastLocation();

    double lastEffectiveSpeed();

    LocationProcessorResult process(double latitude, double longitude, double accuracy, double speed, long timestampMs, boolean isMoving, AdaptiveContext adaptiveContext);

    void reset();

    public static final class Companion {
        private Companion() {
        }
    }
}
