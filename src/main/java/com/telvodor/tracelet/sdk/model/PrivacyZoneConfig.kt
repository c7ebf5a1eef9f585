/*
 * Round-trips a single enabled flag through a map; a missing or non-Boolean value reads as false.
 */
package com.telvodor.tracelet.sdk.model

data class PrivacyZoneConfig(
    val enabled: Boolean = false
) {
    fun toMap(): Map<String, Any?> = mapOf("enabled" to enabled)

    companion object {
        fun fromMap(m: Map<String, Any>) = PrivacyZoneConfig(
            enabled = m["enabled"] as? Boolean ?: false
        )
    }
}
