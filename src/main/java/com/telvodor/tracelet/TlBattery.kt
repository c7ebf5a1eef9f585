/*
 * Carries a battery reading, a level and a charging flag, that travels as a two-element list built
 * by toList and read back by fromList in the same order. Equality and hashing go field by field
 * through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

data class TlBattery(
    val level: Double,
    val isCharging: Boolean
) {
    fun toList(): List<Any?> {
        return listOf(
            level,
            isCharging
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != TlBattery::class.java) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlBattery
        return TraceletApiPigeonUtils.deepEquals(level, that.level) &&
            TraceletApiPigeonUtils.deepEquals(isCharging, that.isCharging)
    }

    override fun hashCode(): Int {
        var result = TlBattery::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(level)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(isCharging)
        return result
    }

    companion object {
        /**
         * Expects level at index 0 as a Double, so an integer value such as 1 instead of 1.0 fails
         * the cast.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlBattery {
            val level = pigeonVar_list[0] as Double
            val isCharging = pigeonVar_list[1] as Boolean
            return TlBattery(level, isCharging)
        }
    }
}
