/*
 * Pairs an activity name with a confidence and converts both to and from a map keyed activity and
 * confidence.
 */
package com.telvodor.tracelet.sdk.model

data class TraceletActivityChangeEvent(
    val activity: String = "unknown",
    val confidence: Int = -1,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "activity" to activity,
        "confidence" to confidence,
    )

    companion object {
        // Missing or wrongly typed entries give unknown and -1, and confidence takes any Number
        // truncated by toInt, so 87.6 gives 87.
        fun fromMap(map: Map<String, Any>) = TraceletActivityChangeEvent(
            activity = map["activity"] as? String ?: "unknown",
            confidence = (map["confidence"] as? Number)?.toInt() ?: -1,
        )
    }
}
