/*
 * Mutable record of one latitude and longitude pair.
 */
package uniffi.tracelet_core

data class TripLocation (
    var `latitude`: Double, 
    var `longitude`: Double, 
) {
    companion object
}
