/*
 * Holds three logger settings and converts them to and from a positional list. Equality and
 * hashing compare field by field through TraceletApiPigeonUtils.deepEquals and deepHash.
 */
package com.telvodor.tracelet

data class TlLoggerConfig(
    val logLevel: TlLogLevel,
    val logMaxDays: Long,
    val debug: Boolean
) {
    /**
     * Element order must match what fromList reads (0 level, 1 max days, 2 debug), so changing one
     * side means changing the other.
     */
    fun toList(): List<Any?> {
        return listOf(
            logLevel,
            logMaxDays,
            debug
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        if (this === other) {
            return true
        }
        val config = other as TlLoggerConfig
        return TraceletApiPigeonUtils.deepEquals(this.logLevel, config.logLevel) &&
            TraceletApiPigeonUtils.deepEquals(this.logMaxDays, config.logMaxDays) &&
            TraceletApiPigeonUtils.deepEquals(this.debug, config.debug)
    }

    override fun hashCode(): Int {
        // The hash is seeded with the class hash, then each field is folded in with multiplier 31,
        // in the same field order that equals compares.
        var result = javaClass.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.logLevel)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.logMaxDays)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.debug)
        return result
    }

    companion object {
        /**
         * A list shorter than three throws an index exception, and a null or wrongly typed element
         * makes its cast throw.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlLoggerConfig {
            return TlLoggerConfig(
                logLevel = pigeonVar_list[0] as TlLogLevel,
                logMaxDays = pigeonVar_list[1] as Long,
                debug = pigeonVar_list[2] as Boolean
            )
        }
    }
}
