/*
 * Mutable record of a trip's distance, duration, optional start and stop locations, and its
 * waypoints.
 */
package uniffi.tracelet_core

data class TripData (
    var `distanceMeters`: Double, 
    var `durationSeconds`: Double, 
    var `startLocation`: TripLocation?, 
    var `stopLocation`: TripLocation?, 
    var `waypoints`: List<TripWaypoint>, 
) {
    companion object
}
