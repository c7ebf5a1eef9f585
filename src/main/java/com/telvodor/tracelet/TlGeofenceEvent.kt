/*
 * Describes one geofence transition as an identifier, an action, a location and optional extras.
 * toList and fromList convert it through a four-element list whose index order they share.
 * Equality and hashing run the same four fields through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

/** Geofence transition event. */
data class TlGeofenceEvent(
    val identifier: String,
    val action: TlGeofenceAction,
    val location: TlLocation,
    val extras: Map<String, Any?>? = null
) {
    /**
     * action and location go into the list as objects rather than being flattened, so fromList
     * expects them already decoded at indices 1 and 2.
     */
    fun toList(): List<Any?> {
        return listOf(
            identifier,
            action,
            location,
            extras
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlGeofenceEvent
        return TraceletApiPigeonUtils.deepEquals(this.identifier, that.identifier) &&
            TraceletApiPigeonUtils.deepEquals(this.action, that.action) &&
            TraceletApiPigeonUtils.deepEquals(this.location, that.location) &&
            TraceletApiPigeonUtils.deepEquals(this.extras, that.extras)
    }

    override fun hashCode(): Int {
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.identifier)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.action)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.location)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.extras)
        return result
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): TlGeofenceEvent {
            val identifier = pigeonVar_list[0] as String
            val action = pigeonVar_list[1] as TlGeofenceAction
            val location = pigeonVar_list[2] as TlLocation
            // Only extras may be null; a null identifier, action or location throws on its cast.
            val extras = pigeonVar_list[3] as Map<String, Any?>?
            return TlGeofenceEvent(identifier, action, location, extras)
        }
    }
}
