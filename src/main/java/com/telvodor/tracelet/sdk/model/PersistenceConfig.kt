/*
 * Holds persistence settings and round-trips them through a string-keyed map; toMap writes
 * persistMode as its value, which fromMap reads back as a number.
 */
package com.telvodor.tracelet.sdk.model

data class PersistenceConfig(
    val maxDaysToPersist: Int = 1,
    val maxRecordsToPersist: Int = -1,
    val persistMode: PersistMode = PersistMode.ALL,
    val disableProviderChangeRecord: Boolean = false,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "maxDaysToPersist" to maxDaysToPersist,
        "maxRecordsToPersist" to maxRecordsToPersist,
        "persistMode" to persistMode.value,
        "disableProviderChangeRecord" to disableProviderChangeRecord,
    )

    companion object {
        // Numeric entries accept any Number truncated by toInt, so 2.9 gives 2, and a missing or
        // wrongly typed key falls back to the constructor default, or to 0 for persistMode.
        fun fromMap(m: Map<String, Any>) = PersistenceConfig(
            maxDaysToPersist = (m["maxDaysToPersist"] as? Number)?.toInt() ?: 1,
            maxRecordsToPersist = (m["maxRecordsToPersist"] as? Number)?.toInt() ?: -1,
            persistMode = PersistMode.fromValue((m["persistMode"] as? Number)?.toInt() ?: 0),
            disableProviderChangeRecord = m["disableProviderChangeRecord"] as? Boolean ?: false,
        )
    }
}
