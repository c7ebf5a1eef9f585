/*
 * Pairs an audit chain entry's hash and predecessor hash with an optional location record.
 */
package uniffi.tracelet_core

data class AuditRecordWithLocation (
    var `hash`: kotlin.String, 
    var `previousHash`: kotlin.String, 
    var `chainIndex`: kotlin.Int, 
    var `hasLocation`: kotlin.Boolean, 
    var `location`: uniffi.tracelet_core.LocationRecord?
) {
    companion object
}
