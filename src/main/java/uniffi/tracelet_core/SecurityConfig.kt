/*
 * Mutable record holding a single flag for database encryption.
 */
package uniffi.tracelet_core

data class SecurityConfig (
    var `encryptDatabase`: Boolean,
) {
    companion object
}
