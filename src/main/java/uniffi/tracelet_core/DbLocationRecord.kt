/*
 * Mutable value for one stored location row: position and motion readings, mock and moving flags,
 * activity, and an event.
 */
package uniffi.tracelet_core

data class DbLocationRecord (
    var `id`: kotlin.Long, 
    var `uuid`: kotlin.String?, 
    var `timestamp`: kotlin.String, 
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double, 
    var `accuracy`: kotlin.Double, 
    var `speed`: kotlin.Double, 
    var `heading`: kotlin.Double, 
    var `altitude`: kotlin.Double, 
    var `isMock`: kotlin.Boolean, 
    var `isMoving`: kotlin.Boolean, 
    var `activity`: kotlin.String, 
    var `routeContext`: kotlin.String?, 
    var `eventType`: kotlin.String, 
    var `eventPayload`: kotlin.String?
) {
    companion object
}
