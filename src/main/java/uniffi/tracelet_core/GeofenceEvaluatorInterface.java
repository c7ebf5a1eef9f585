package uniffi.tracelet_core;

import java.util.List;

public interface GeofenceEvaluatorInterface {

  void clear();

  void clearIndex();

  List<GeofenceTransition> evaluateProximity(double lat, double lng, List<CoreGeofence> nearbyGeofences);

  void indexGeofences(List<CoreGeofence> geofences);

  void removeGeofence(String identifier);

  // Qualified so that the initializer compiles; yields the nested class's shared instance.
  Companion Companion = GeofenceEvaluatorInterface.Companion.$$INSTANCE;

  /**
   * Holds no members. It exists only to provide the shared instance assigned above.
   */
  final class Companion {
    static final Companion $$INSTANCE = new Companion();

    private Companion() {
    }
  }
}
