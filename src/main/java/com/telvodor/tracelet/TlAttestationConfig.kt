/*
 * Pairs an enabled flag with a refresh interval and round-trips them through a two-element list,
 * with enabled at index 0 and refreshInterval at index 1.
 */
package com.telvodor.tracelet

data class TlAttestationConfig (
  val enabled: Boolean,
  val refreshInterval: Long
)
 {
  fun toList(): List<Any?> {
    return listOf(enabled, refreshInterval)
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != TlAttestationConfig::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAttestationConfig
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled) &&
      TraceletApiPigeonUtils.deepEquals(this.refreshInterval, that.refreshInterval)
  }

  /**
   * With two fields the result is 31 * (31 * classHash + hash(enabled)) + hash(refreshInterval),
   * computed in Int arithmetic.
   */
  override fun hashCode(): Int {
    var result = TlAttestationConfig::class.java.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.refreshInterval)
    return result
  }

  companion object {
    /**
     * Throws if the list has fewer than two entries, or if either slot is null or of the wrong
     * type.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlAttestationConfig {
      val enabled = pigeonVar_list[0] as Boolean
      val refreshInterval = pigeonVar_list[1] as Long
      return TlAttestationConfig(enabled, refreshInterval)
    }
  }
}
