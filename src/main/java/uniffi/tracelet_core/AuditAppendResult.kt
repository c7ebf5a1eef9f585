package uniffi.tracelet_core

/**
 * Result of appending an entry to the audit trail.
 */
data class AuditAppendResult(
    var `hash`: kotlin.String,
    var `previousHash`: kotlin.String,
    var `chainIndex`: kotlin.Int,
) {
    /**
     * Empty companion allows extension functions declared as AuditAppendResult.Companion members.
     */
    companion object
}
