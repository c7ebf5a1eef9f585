/*
 * A plain latitude/longitude pair, used as the polygon vertices in CoreGeofence.
 */
package uniffi.tracelet_core

data class Coordinate (
    var `lat`: kotlin.Double, 
    var `lng`: kotlin.Double
) {
    companion object
}
