/*
 * Holds the same shape as TlActivity with the field named activity: a two-element list round trip,
 * plus equality and hashing built from TraceletApiPigeonUtils calls.
 */
package com.telvodor.tracelet

data class TlActivityChangeEvent(
    val activity: String,
    val confidence: Long
) {
    fun toList(): List<Any> {
        return listOf(
            activity,
            confidence
        )
    }

    override fun equals(other: Any?): Boolean {
        // The exact-class check runs first, so a TlActivity holding the same two values is never
        // equal to this event.
        if (other == null || other.javaClass != TlActivityChangeEvent::class.java) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlActivityChangeEvent
        return TraceletApiPigeonUtils.deepEquals(this.activity, that.activity) &&
            TraceletApiPigeonUtils.deepEquals(this.confidence, that.confidence)
    }

    override fun hashCode(): Int {
        // Seeding with the class hash and then folding each field as 31 * result + fieldHash makes
        // the result depend on both this type and the order of the fields.
        var result = TlActivityChangeEvent::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.activity)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.confidence)
        return result
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): TlActivityChangeEvent {
            val activity = pigeonVar_list[0] as String
            val confidence = pigeonVar_list[1] as Long
            return TlActivityChangeEvent(activity, confidence)
        }
    }
}
