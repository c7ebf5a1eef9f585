/*
 * Declares the two privacy operations, degrading a coordinate and evaluating a point against a
 * list of zones, that PrivacyZoneEvaluator carries out natively.
 */
package uniffi.tracelet_core;

import java.util.List;

public interface PrivacyZoneEvaluatorInterface {

    Companion Companion = new Companion();

    Coordinate degradeCoordinates(double latitude, double longitude, double distanceMeters);

    PrivacyEvaluationResult evaluate(double latitude, double longitude, List<CorePrivacyZone> zones);

    public static final class Companion {
        private Companion() {
        }
    }
}
