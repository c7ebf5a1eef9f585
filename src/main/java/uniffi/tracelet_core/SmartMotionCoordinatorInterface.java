/*
 * Declares a motion coordinator contract. Changes to the accel and speed triggers each return a
 * CoordinatorAction, and so do configuration checks. Setters pass in the current TrackingMode and
 * the stationary-geofence preference, and two queries report the moving state.
 */
package uniffi.tracelet_core;

public interface SmartMotionCoordinatorInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    CoordinatorAction onAccelStateChange(boolean trigger);

    CoordinatorAction onSpeedStateChange(boolean trigger);

    CoordinatorAction evaluateConfigurationChange(boolean hasLocationPermission);

    void setCurrentMode(TrackingMode mode);

    void setUseGeofencesWhenStationary(boolean value);

    boolean isAccelMoving();

    boolean isSpeedMoving();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
