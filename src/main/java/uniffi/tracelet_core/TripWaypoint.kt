/*
 * Mutable record of a latitude and longitude pair with a Long timestamp.
 */
package uniffi.tracelet_core

data class TripWaypoint (
    var `latitude`: Double, 
    var `longitude`: Double, 
    var `timestampMs`: Long, 
) {
    companion object
}
