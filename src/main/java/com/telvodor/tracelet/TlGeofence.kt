/*
 * Holds one geofence as ten fields and converts it to and from a positional list. toList writes
 * the fields in declaration order and fromList reads them back by the same indices, so the two
 * must change together. Equality and hashing walk the same ten fields through
 * TraceletApiPigeonUtils, so the nested extras map and vertex list take part in both.
 */
package com.telvodor.tracelet

/** Geofence definition — supports circular (radius) and polygon (vertices). */
data class TlGeofence(
    val identifier: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Double,
    val notifyOnEntry: Boolean,
    val notifyOnExit: Boolean,
    val notifyOnDwell: Boolean,
    val loiteringDelay: Long,
    val extras: Map<String, Any?>? = null,
    val vertices: List<Any?>? = null
) {
    /**
     * The index order here is the contract with fromList, from identifier at 0 through vertices at
     * 9. Null extras or vertices stay as null entries, so the list always has ten elements.
     */
    fun toList(): List<Any?> {
        return listOf(
            identifier,
            latitude,
            longitude,
            radius,
            notifyOnEntry,
            notifyOnExit,
            notifyOnDwell,
            loiteringDelay,
            extras,
            vertices
        )
    }

    override fun equals(other: Any?): Boolean {
        // The class check runs before the identity check, so null or any other type returns false
        // at once.
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlGeofence
        return TraceletApiPigeonUtils.deepEquals(this.identifier, that.identifier) &&
            TraceletApiPigeonUtils.deepEquals(this.latitude, that.latitude) &&
            TraceletApiPigeonUtils.deepEquals(this.longitude, that.longitude) &&
            TraceletApiPigeonUtils.deepEquals(this.radius, that.radius) &&
            TraceletApiPigeonUtils.deepEquals(this.notifyOnEntry, that.notifyOnEntry) &&
            TraceletApiPigeonUtils.deepEquals(this.notifyOnExit, that.notifyOnExit) &&
            TraceletApiPigeonUtils.deepEquals(this.notifyOnDwell, that.notifyOnDwell) &&
            TraceletApiPigeonUtils.deepEquals(this.loiteringDelay, that.loiteringDelay) &&
            TraceletApiPigeonUtils.deepEquals(this.extras, that.extras) &&
            TraceletApiPigeonUtils.deepEquals(this.vertices, that.vertices)
    }

    override fun hashCode(): Int {
        // Starts from the class hash, then folds in each field as 31 * result + fieldHash, in the
        // same order equals compares them. With seed c and two fields hashing to a and b, the
        // result is (31*c + a)*31 + b, wrapping on Int overflow.
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.identifier)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.latitude)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.longitude)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.radius)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notifyOnEntry)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notifyOnExit)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notifyOnDwell)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.loiteringDelay)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.extras)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.vertices)
        return result
    }

    companion object {
        /**
         * Each cast throws if the element has another runtime type or, for a non-null field, is
         * null. An Int at index 7 fails the Long cast, a list shorter than ten throws on indexing,
         * and extra elements are ignored.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlGeofence {
            val identifier = pigeonVar_list[0] as String
            val latitude = pigeonVar_list[1] as Double
            val longitude = pigeonVar_list[2] as Double
            val radius = pigeonVar_list[3] as Double
            val notifyOnEntry = pigeonVar_list[4] as Boolean
            val notifyOnExit = pigeonVar_list[5] as Boolean
            val notifyOnDwell = pigeonVar_list[6] as Boolean
            val loiteringDelay = pigeonVar_list[7] as Long
            // This cast checks only that the element is a Map, not its key or value types.
            val extras = pigeonVar_list[8] as Map<String, Any?>?
            val vertices = pigeonVar_list[9] as List<Any?>?
            return TlGeofence(
                identifier,
                latitude,
                longitude,
                radius,
                notifyOnEntry,
                notifyOnExit,
                notifyOnDwell,
                loiteringDelay,
                extras,
                vertices
            )
        }
    }
}
