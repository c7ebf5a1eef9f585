/*
 * Holds an activity type and confidence, converts them to and from a two-element list, and
 * compares and hashes each field through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

data class TlActivity(
    val type: String,
    val confidence: Long
) {
    /**
     * The order must match fromList: type is at index 0 and confidence is at index 1.
     */
    fun toList(): List<Any> {
        return listOf(
            type,
            confidence
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != TlActivity::class.java) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlActivity
        return TraceletApiPigeonUtils.deepEquals(this.type, that.type) &&
            TraceletApiPigeonUtils.deepEquals(this.confidence, that.confidence)
    }

    override fun hashCode(): Int {
        var result = TlActivity::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.type)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.confidence)
        return result
    }

    companion object {
        /**
         * Reads by position and casts. A shorter list, or an element of another type such as an
         * Int where a Long is expected, throws. Any extra elements are ignored.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlActivity {
            val type = pigeonVar_list[0] as String
            val confidence = pigeonVar_list[1] as Long
            return TlActivity(type, confidence)
        }
    }
}
