/*
 * Mutable log row pairing a Long id with four String fields.
 */
package uniffi.tracelet_core

data class LogEntry (
    var `id`: kotlin.Long, 
    var `level`: kotlin.String, 
    var `message`: kotlin.String, 
    var `timestamp`: kotlin.String, 
    var `source`: kotlin.String
) {
    companion object
}
