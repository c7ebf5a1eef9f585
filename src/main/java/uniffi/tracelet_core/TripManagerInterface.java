/*
 * Declares the trip manager operations that TripManager implements: feeding location fixes and
 * motion changes, where a motion change may yield optional TripData, asking whether a trip is
 * active, and resetting.
 */
package uniffi.tracelet_core;

public interface TripManagerInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    void onLocationReceived(double latitude, double longitude, long timestampMs);

    TripData onMotionStateChanged(boolean isMoving, Double latitude, Double longitude, long timestampMs, long odometer);

    boolean isTripActive();

    void reset();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
