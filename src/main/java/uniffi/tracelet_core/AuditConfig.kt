package uniffi.tracelet_core

/**
 * Configuration for the audit trail.
 */
data class AuditConfig(
    /** Enable or disable audit trail. */
    var `enabled`: kotlin.Boolean,
) {
    /**
     * Empty companion object exists so extensions can attach to AuditConfig.
     */
    companion object
}
