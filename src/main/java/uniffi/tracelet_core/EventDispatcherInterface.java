/*
 * Declares the single dispatcher operation, a location update with position, movement and save
 * flags that returns a boolean; Companion is an empty holder.
 */
package uniffi.tracelet_core;

public interface EventDispatcherInterface {

    Companion Companion = new Companion();

    boolean onLocationUpdate( String uuid,  double latitude,  double longitude,  double altitude,  double speed,  double heading,  double accuracy,  boolean isMoving,  boolean saveToDb, String recordMetadataJson);

    public static final
    class Companion {
        private Companion() { }
    }

}
