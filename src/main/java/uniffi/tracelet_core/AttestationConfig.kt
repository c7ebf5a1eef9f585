package uniffi.tracelet_core

/**
 * Configuration for attestation.
 */
data class AttestationConfig(
    /** Enable or disable attestation. */
    var `enabled`: kotlin.Boolean,
) {
    /**
     * Left empty so companion extension functions can target AttestationConfig directly.
     */
    companion object
}
