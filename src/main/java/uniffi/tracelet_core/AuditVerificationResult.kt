/*
 * Reports an audit chain check: validity, record counts, and nullable break position and error.
 */
package uniffi.tracelet_core

data class AuditVerificationResult (
    var `isValid`: kotlin.Boolean, 
    var `totalRecords`: kotlin.Int, 
    var `verifiedRecords`: kotlin.Int, 
    var `brokenAtIndex`: kotlin.Int?, 
    var `brokenAtUuid`: kotlin.String?, 
    var `error`: kotlin.String?
) {
    companion object
}
