/*
 * Holds five optional address parts and converts them to and from a fixed-order five-element list.
 * Equality and hashing compare each part through TraceletApiPigeonUtils in that same order.
 */
package com.telvodor.tracelet

/**
 * Every part defaults to null, so TlAddress() is a valid empty address.
 */
data class TlAddress(
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val country: String? = null
) {
    /**
     * Null parts stay in place rather than being dropped, which keeps each value at its index. For
     * example, an address with only a city becomes [null, city, null, null, null].
     */
    fun toList(): List<Any?> {
        return listOf(
            street,
            city,
            state,
            postalCode,
            country
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != TlAddress::class.java) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlAddress
        return TraceletApiPigeonUtils.deepEquals(this.street, that.street) &&
            TraceletApiPigeonUtils.deepEquals(this.city, that.city) &&
            TraceletApiPigeonUtils.deepEquals(this.state, that.state) &&
            TraceletApiPigeonUtils.deepEquals(this.postalCode, that.postalCode) &&
            TraceletApiPigeonUtils.deepEquals(this.country, that.country)
    }

    override fun hashCode(): Int {
        var result = TlAddress::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.street)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.city)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.state)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.postalCode)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(this.country)
        return result
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): TlAddress {
            // The nullable casts let any slot be null. The list must still have five elements, and
            // any non-null value must be a String, or an index or cast exception is thrown.
            val street = pigeonVar_list[0] as String?
            val city = pigeonVar_list[1] as String?
            val state = pigeonVar_list[2] as String?
            val postalCode = pigeonVar_list[3] as String?
            val country = pigeonVar_list[4] as String?
            return TlAddress(street, city, state, postalCode, country)
        }
    }
}
