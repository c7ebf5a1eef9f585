/*
 * Describes a motion state transition by carrying the new state, the state before it and the
 * tracking mode in effect. The three values travel as a positional list: toList writes them in
 * declaration order, and fromList casts them back from indices 0 to 2. equals and hashCode cover
 * all three fields.
 */
package com.telvodor.tracelet

/** Speed-based motion state change event. */
data class TlSpeedMotionEvent(
    val state: TlSpeedMotionState,
    val previousState: TlSpeedMotionState,
    val trackingMode: TlTrackingMode
) {
  fun toList(): List<Any?> {
    return listOf(
        state,
        previousState,
        trackingMode,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlSpeedMotionEvent
    return TraceletApiPigeonUtils.deepEquals(this.state, that.state) &&
        TraceletApiPigeonUtils.deepEquals(this.previousState, that.previousState) &&
        TraceletApiPigeonUtils.deepEquals(this.trackingMode, that.trackingMode)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.state)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.previousState)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.trackingMode)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlSpeedMotionEvent {
      // state and previousState share a type, so swapping their indices would not fail the cast
      // but would silently reverse the transition.
      val state = pigeonVar_list[0] as TlSpeedMotionState
      val previousState = pigeonVar_list[1] as TlSpeedMotionState
      val trackingMode = pigeonVar_list[2] as TlTrackingMode
      return TlSpeedMotionEvent(state, previousState, trackingMode)
    }
  }
}
