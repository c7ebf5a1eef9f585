/*
 * Pairs an enabled flag with a TlHashAlgorithm value and round-trips them through a two-element
 * list. Equality and hashing go field by field through TraceletApiPigeonUtils.
 */
package com.telvodor.tracelet

data class TlAuditConfig (
  val enabled: Boolean,
  val hashAlgorithm: TlHashAlgorithm
)
 {
  fun toList(): List<Any?> {
    // hashAlgorithm goes into the list as the TlHashAlgorithm value itself, so whatever reads the
    // list must handle that type.
    return listOf(enabled, hashAlgorithm)
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != TlAuditConfig::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAuditConfig
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled) &&
      TraceletApiPigeonUtils.deepEquals(this.hashAlgorithm, that.hashAlgorithm)
  }

  override fun hashCode(): Int {
    var result = TlAuditConfig::class.java.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.hashAlgorithm)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlAuditConfig {
      val enabled = pigeonVar_list[0] as Boolean
      // The slot must already hold a TlHashAlgorithm; a value of any other type fails this cast.
      val hashAlgorithm = pigeonVar_list[1] as TlHashAlgorithm
      return TlAuditConfig(enabled, hashAlgorithm)
    }
  }
}
