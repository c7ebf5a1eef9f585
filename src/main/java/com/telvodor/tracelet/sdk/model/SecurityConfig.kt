/*
 * Carries database encryption settings and converts them to and from a map.
 */
package com.telvodor.tracelet.sdk.model

data class SecurityConfig(
    val encryptDatabase: Boolean = false,
    val encryptionKey: String? = null
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "encryptDatabase" to encryptDatabase,
        "encryptionKey" to encryptionKey
    )

    companion object {
        // A non-String encryptionKey becomes null instead of throwing, and encryptDatabase stays
        // false unless a Boolean is present.
        fun fromMap(m: Map<String, Any>): SecurityConfig {
            return SecurityConfig(
                encryptDatabase = m["encryptDatabase"] as? Boolean ?: false,
                encryptionKey = m["encryptionKey"] as? String
            )
        }
    }
}
