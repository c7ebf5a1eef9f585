/*
 * Holds the outcome of an authorization attempt as a success flag, a numeric status and a response
 * text. It converts to and from a three-element positional list, so toList and fromList must keep
 * the same order. equals and hashCode compare and hash each field through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

data class TlAuthorizationEvent(
    val success: Boolean,
    val status: Long,
    val response: String
) {
    fun toList(): List<Any?> {
        return listOf(
            success,
            status,
            response
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != TlAuthorizationEvent::class.java) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlAuthorizationEvent
        return TraceletApiPigeonUtils.deepEquals(success, that.success) &&
            TraceletApiPigeonUtils.deepEquals(status, that.status) &&
            TraceletApiPigeonUtils.deepEquals(response, that.response)
    }

    override fun hashCode(): Int {
        var result = TlAuthorizationEvent::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(success)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(status)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(response)
        return result
    }

    companion object {
        /**
         * Reads index 0 as Boolean, 1 as Long and 2 as String; a boxed Int at index 1 or a null at
         * any index fails the cast rather than being converted.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlAuthorizationEvent {
            val success = pigeonVar_list[0] as Boolean
            val status = pigeonVar_list[1] as Long
            val response = pigeonVar_list[2] as String
            return TlAuthorizationEvent(success, status, response)
        }
    }
}
