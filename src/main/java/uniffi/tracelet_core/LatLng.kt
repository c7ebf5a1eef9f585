/*
 * Pairs a latitude and longitude as mutable Double values compared by content.
 */
package uniffi.tracelet_core

data class LatLng (
    var latitude: kotlin.Double, 
    var longitude: kotlin.Double, 
)

{
    companion object

}
