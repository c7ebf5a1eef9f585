/*
 * Reports which geofences were switched on and off as two nullable lists. It is converted to and
 * from a two-element list and is compared and hashed field by field through
 * TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/** Geofence set-change event. */
data class TlGeofencesChangeEvent(
    val on: List<TlGeofence?>? = null,
    val off: List<TlGeofence?>? = null
) {
    fun toList(): List<Any?> {
        return listOf(
            on,
            off
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlGeofencesChangeEvent
        return TraceletApiPigeonUtils.deepEquals(this.on, that.on) &&
            TraceletApiPigeonUtils.deepEquals(this.off, that.off)
    }

    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.on)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.off)
        return result
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): TlGeofencesChangeEvent {
            // The element type is not checked at runtime, so a list holding other items passes
            // here and fails only when an element is read as a TlGeofence.
            val on = pigeonVar_list[0] as List<TlGeofence?>?
            val off = pigeonVar_list[1] as List<TlGeofence?>?
            return TlGeofencesChangeEvent(on, off)
        }
    }
}
