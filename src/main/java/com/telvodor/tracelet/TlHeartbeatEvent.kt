/*
 * Wraps a single location as a heartbeat, converting it to and from a one-element list and
 * comparing and hashing that location through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/** Heartbeat event. */
data class TlHeartbeatEvent(
    val location: TlLocation
) {
    fun toList(): List<Any?> {
        return listOf(
            location
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlHeartbeatEvent
        return TraceletApiPigeonUtils.deepEquals(this.location, that.location)
    }

    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.location)
        return result
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): TlHeartbeatEvent {
            // Throws if the list is empty or its first element is null or not a TlLocation.
            val location = pigeonVar_list[0] as TlLocation
            return TlHeartbeatEvent(location)
        }
    }
}
