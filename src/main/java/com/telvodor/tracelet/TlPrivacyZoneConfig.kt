/*
 * Carries the single privacy-zone enabled flag as a one-element positional list; toList writes it
 * at index 0, fromList reads it back from there, and equals and hashCode both use only that flag.
 */
package com.telvodor.tracelet

/** Privacy zones configuration. */
data class TlPrivacyZoneConfig(
    val enabled: Boolean
) {
  fun toList(): List<Any?> {
    return listOf(
        enabled,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlPrivacyZoneConfig
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlPrivacyZoneConfig {
      // A missing, null or non-Boolean first element makes the cast throw.
      val enabled = pigeonVar_list[0] as Boolean
      return TlPrivacyZoneConfig(enabled)
    }
  }
}
