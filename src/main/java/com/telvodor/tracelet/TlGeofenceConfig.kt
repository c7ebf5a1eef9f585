/*
 * Carries four geofence settings and flattens them to a four-element list and back, with toList
 * and fromList sharing index order 0 to 3. Equality and hashing cover all four fields through
 * TraceletApiPigeonUtils, in that same order.
 */
package com.telvodor.tracelet

/** Geofence-specific configuration. */
data class TlGeofenceConfig(
    val geofenceModeHighAccuracy: Boolean,
    val geofenceInitialTriggerEntry: Boolean,
    val geofenceProximityRadius: Long,
    val geofenceInitialTrigger: Boolean
) {
    /**
     * This order fixes the indices that fromList reads: the Booleans sit at 0, 1 and 3 around the
     * Long radius at 2. Reordering the Booleans among themselves would swap the flags without any
     * cast failing.
     */
    fun toList(): List<Any?> {
        return listOf(
            geofenceModeHighAccuracy,
            geofenceInitialTriggerEntry,
            geofenceProximityRadius,
            geofenceInitialTrigger
        )
    }

    override fun equals(other: Any?): Boolean {
        // Returns false for null or a different class before testing identity.
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlGeofenceConfig
        return TraceletApiPigeonUtils.deepEquals(this.geofenceModeHighAccuracy, that.geofenceModeHighAccuracy) &&
            TraceletApiPigeonUtils.deepEquals(this.geofenceInitialTriggerEntry, that.geofenceInitialTriggerEntry) &&
            TraceletApiPigeonUtils.deepEquals(this.geofenceProximityRadius, that.geofenceProximityRadius) &&
            TraceletApiPigeonUtils.deepEquals(this.geofenceInitialTrigger, that.geofenceInitialTrigger)
    }

    override fun hashCode(): Int {
        // Folds each field's hash into the class hash as 31 * result + hash.
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceModeHighAccuracy)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceInitialTriggerEntry)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceProximityRadius)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceInitialTrigger)
        return result
    }

    companion object {
        /**
         * Throws if the list has fewer than four elements, if any of them is null, or if index 2
         * is not a Long, for example an Int.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlGeofenceConfig {
            val geofenceModeHighAccuracy = pigeonVar_list[0] as Boolean
            val geofenceInitialTriggerEntry = pigeonVar_list[1] as Boolean
            val geofenceProximityRadius = pigeonVar_list[2] as Long
            val geofenceInitialTrigger = pigeonVar_list[3] as Boolean
            return TlGeofenceConfig(
                geofenceModeHighAccuracy,
                geofenceInitialTriggerEntry,
                geofenceProximityRadius,
                geofenceInitialTrigger
            )
        }
    }
}
