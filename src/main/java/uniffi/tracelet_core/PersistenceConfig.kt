/*
 * Carries two required Int persistence limits as one mutable data class.
 */
package uniffi.tracelet_core

data class PersistenceConfig (
    var `maxDaysToPersist`: kotlin.Int, 
    var `maxRecordsToPersist`: kotlin.Int
) {
    companion object
}
