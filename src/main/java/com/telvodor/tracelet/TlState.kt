/*
 * Gives a snapshot of the plugin's current state, passed as a six-element positional list. toList
 * and fromList must agree on index order, because fromList assigns each element purely by position
 * and cast. equals and hashCode use all six fields, including the nullable lastLocationTimestamp.
 */
package com.telvodor.tracelet

/** Current plugin state. */
data class TlState(
    val enabled: Boolean,
    val isMoving: Boolean,
    val trackingMode: TlTrackingMode,
    val schedulerEnabled: Boolean,
    val odometer: Double,
    val lastLocationTimestamp: String? = null
) {
  /**
   * Index 5 holds lastLocationTimestamp even when it is null, so the list length stays fixed at
   * six.
   */
  fun toList(): List<Any?> {
    return listOf(
        enabled,
        isMoving,
        trackingMode,
        schedulerEnabled,
        odometer,
        lastLocationTimestamp,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlState
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled) &&
        TraceletApiPigeonUtils.deepEquals(this.isMoving, that.isMoving) &&
        TraceletApiPigeonUtils.deepEquals(this.trackingMode, that.trackingMode) &&
        TraceletApiPigeonUtils.deepEquals(this.schedulerEnabled, that.schedulerEnabled) &&
        TraceletApiPigeonUtils.deepEquals(this.odometer, that.odometer) &&
        TraceletApiPigeonUtils.deepEquals(this.lastLocationTimestamp, that.lastLocationTimestamp)
  }

  override fun hashCode(): Int {
    // Each step multiplies the running value by 31 before adding a field hash, so order matters:
    // from seed 0, fields hashing 1 then 2 give 31*1+2 = 33, but 2 then 1 give 63.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.isMoving)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.trackingMode)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.schedulerEnabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.odometer)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.lastLocationTimestamp)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlState {
      val enabled = pigeonVar_list[0] as Boolean
      val isMoving = pigeonVar_list[1] as Boolean
      val trackingMode = pigeonVar_list[2] as TlTrackingMode
      val schedulerEnabled = pigeonVar_list[3] as Boolean
      val odometer = pigeonVar_list[4] as Double
      // Only the timestamp may be null here; odometer must arrive as a Double, so an integer-typed
      // value at index 4 throws.
      val lastLocationTimestamp = pigeonVar_list[5] as String?
      return TlState(enabled, isMoving, trackingMode, schedulerEnabled, odometer, lastLocationTimestamp)
    }
  }
}
