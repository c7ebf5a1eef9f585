/*
 * Mutable value type for one position fix. Data class equality compares all nine fields, including
 * the timestamp, which is kept as a String.
 */
package uniffi.tracelet_core

data class LocationRecord (
    var `uuid`: kotlin.String, 
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double, 
    var `timestamp`: kotlin.String, 
    var `accuracy`: kotlin.Double, 
    var `speed`: kotlin.Double, 
    var `heading`: kotlin.Double, 
    var `altitude`: kotlin.Double, 
    var `isMoving`: kotlin.Boolean
) {
    companion object
}
