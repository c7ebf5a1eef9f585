/*
 * Groups three geofence settings in one mutable record that is compared by value.
 */
package uniffi.tracelet_core

data class GeofenceConfig(
    var geofenceInitialTrigger: Boolean,
    var geofenceInitialTriggerEntry: Boolean,
    var geofenceProximityRadius: Int
) {
    companion object
}
