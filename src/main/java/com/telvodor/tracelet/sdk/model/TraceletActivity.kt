/*
 * Pairs an activity type with a confidence and round-trips both through a map, restoring unknown
 * and -1 for missing or wrongly typed entries.
 */
package com.telvodor.tracelet.sdk.model

data class TraceletActivity(
    val type: String = "unknown",
    val confidence: Int = -1,
) {
    fun toMap(): Map<String, Any?> = mapOf("type" to type, "confidence" to confidence)

    companion object {
        fun fromMap(map: Map<String, Any>) = TraceletActivity(
            type = map["type"] as? String ?: "unknown",
            confidence = (map["confidence"] as? Number)?.toInt() ?: -1,
        )
    }
}
