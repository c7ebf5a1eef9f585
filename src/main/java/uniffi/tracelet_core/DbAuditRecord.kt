/*
 * Mutable value holding one audit entry's uuid, hash links, chain index and creation time.
 */
package uniffi.tracelet_core

data class DbAuditRecord (
    var `uuid`: kotlin.String, 
    var `auditHash`: kotlin.String, 
    var `auditPreviousHash`: kotlin.String, 
    var `auditChainIndex`: kotlin.Int, 
    var `auditCreatedAt`: kotlin.Long
) {
    companion object
}
