/*
 * Mutable query filter whose fields are all nullable, so each may be left unset.
 */
package uniffi.tracelet_core

data class LocationQuery (
    var `startTimeMs`: kotlin.Long?, 
    var `endTimeMs`: kotlin.Long?, 
    var `limit`: kotlin.Int?, 
    var `offset`: kotlin.Int?, 
    var `orderDescending`: kotlin.Boolean?
) {
    companion object
}
