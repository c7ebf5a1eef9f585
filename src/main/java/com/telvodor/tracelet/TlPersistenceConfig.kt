/*
 * Holds the persistence settings and converts them to and from a positional list for message
 * passing. toList writes the four fields in declaration order, and fromList reads them back from
 * the same indices, so the two must change together. equals and hashCode compare and fold the same
 * four fields through TraceletApiPigeonUtils, which keeps equal configs hashing equally.
 */
package com.telvodor.tracelet

/** Persistence configuration. */
data class TlPersistenceConfig(
    val persistMode: TlPersistMode,
    val maxDaysToPersist: Long,
    val maxRecordsToPersist: Long,
    val disableProviderChangeRecord: Boolean
) {
  /**
   * Element order is the exchange contract: index 0 is persistMode through index 3, which is
   * disableProviderChangeRecord.
   */
  fun toList(): List<Any?> {
    return listOf(
        persistMode,
        maxDaysToPersist,
        maxRecordsToPersist,
        disableProviderChangeRecord,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlPersistenceConfig
    return TraceletApiPigeonUtils.deepEquals(this.persistMode, that.persistMode) &&
        TraceletApiPigeonUtils.deepEquals(this.maxDaysToPersist, that.maxDaysToPersist) &&
        TraceletApiPigeonUtils.deepEquals(this.maxRecordsToPersist, that.maxRecordsToPersist) &&
        TraceletApiPigeonUtils.deepEquals(this.disableProviderChangeRecord, that.disableProviderChangeRecord)
  }

  override fun hashCode(): Int {
    // Seeding with the class hash and then multiplying by 31 before each field makes field order
    // matter, and Int overflow simply wraps.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.persistMode)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maxDaysToPersist)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maxRecordsToPersist)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.disableProviderChangeRecord)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlPersistenceConfig {
      // A list shorter than four elements, a null, or another type such as an Int where a Long is
      // expected makes these casts throw.
      val persistMode = pigeonVar_list[0] as TlPersistMode
      val maxDaysToPersist = pigeonVar_list[1] as Long
      val maxRecordsToPersist = pigeonVar_list[2] as Long
      val disableProviderChangeRecord = pigeonVar_list[3] as Boolean
      return TlPersistenceConfig(persistMode, maxDaysToPersist, maxRecordsToPersist, disableProviderChangeRecord)
    }
  }
}
