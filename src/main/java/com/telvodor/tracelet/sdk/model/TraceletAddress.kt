/*
 * Holds optional address parts and converts them to and from a string-keyed map.
 */
package com.telvodor.tracelet.sdk.model

data class TraceletAddress(
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val country: String? = null
) {
    /**
     * Null fields are left out rather than stored as null, so an all-null address yields an empty
     * map.
     */
    fun toMap(): Map<String, Any> = buildMap {
        street?.let { put("street", it) }
        city?.let { put("city", it) }
        state?.let { put("state", it) }
        postalCode?.let { put("postalCode", it) }
        country?.let { put("country", it) }
    }

    companion object {
        /**
         * postal_code is read only when postalCode is absent or not a String; toMap writes
         * postalCode, so such input comes back under postalCode.
         */
        fun fromMap(map: Map<String, Any>): TraceletAddress {
            return TraceletAddress(
                street = map["street"] as? String,
                city = map["city"] as? String,
                state = map["state"] as? String,
                postalCode = map["postalCode"] as? String ?: map["postal_code"] as? String,
                country = map["country"] as? String
            )
        }
    }
}
