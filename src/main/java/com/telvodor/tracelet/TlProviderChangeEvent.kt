/*
 * Reports a provider change as five values that travel as a positional list. toList emits them in
 * declaration order, and fromList rebuilds the event from the same indices. equals and hashCode
 * cover all five fields, so two events match only when every value matches, including the optional
 * accuracyAuthorization.
 */
package com.telvodor.tracelet

/** Provider change event. */
data class TlProviderChangeEvent(
    val enabled: Boolean,
    val gps: Boolean,
    val network: Boolean,
    val status: Long,
    val accuracyAuthorization: Long? = null
) {
  /**
   * The list always has five elements, because a null accuracyAuthorization still occupies index
   * 4.
   */
  fun toList(): List<Any?> {
    return listOf(
        enabled,
        gps,
        network,
        status,
        accuracyAuthorization,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlProviderChangeEvent
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled) &&
        TraceletApiPigeonUtils.deepEquals(this.gps, that.gps) &&
        TraceletApiPigeonUtils.deepEquals(this.network, that.network) &&
        TraceletApiPigeonUtils.deepEquals(this.status, that.status) &&
        TraceletApiPigeonUtils.deepEquals(this.accuracyAuthorization, that.accuracyAuthorization)
  }

  override fun hashCode(): Int {
    // Equal events give the same hash because the same five fields fold in the same order that
    // equals checks.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.gps)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.network)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.status)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.accuracyAuthorization)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlProviderChangeEvent {
      val enabled = pigeonVar_list[0] as Boolean
      val gps = pigeonVar_list[1] as Boolean
      val network = pigeonVar_list[2] as Boolean
      val status = pigeonVar_list[3] as Long
      // Only this cast accepts null, so a missing authorization round-trips as null, while a null
      // at indices 0 to 3 throws.
      val accuracyAuthorization = pigeonVar_list[4] as Long?
      return TlProviderChangeEvent(enabled, gps, network, status, accuracyAuthorization)
    }
  }
}
