/*
 * Pairs a geofence identifier with an action string, and equality compares both fields.
 */
package uniffi.tracelet_core

data class GeofenceTransition(
    var identifier: String,
    var action: String
) {
    companion object
}
