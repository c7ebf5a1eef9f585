/*
 * Wraps a single connected flag as a one-element list for transfer and rebuilds it with fromList.
 * It compares and hashes the flag through TraceletApiPigeonUtils, seeding the hash with the class
 * hash.
 */
package com.telvodor.tracelet

data class TlConnectivityChangeEvent(
    val connected: Boolean
) {
    fun toList(): List<Any?> {
        return listOf(
            connected
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != TlConnectivityChangeEvent::class.java) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlConnectivityChangeEvent
        return TraceletApiPigeonUtils.deepEquals(connected, that.connected)
    }

    override fun hashCode(): Int {
        var result = TlConnectivityChangeEvent::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(connected)
        return result
    }

    companion object {
        /**
         * Only index 0 is read, so extra trailing elements are ignored, while an empty list
         * throws.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlConnectivityChangeEvent {
            val connected = pigeonVar_list[0] as Boolean
            return TlConnectivityChangeEvent(connected)
        }
    }
}
