package com.telvodor.tracelet

/** Motion state from speed, as the SDK's SpeedMotionState. */
enum class TlSpeedMotionState(val raw: Int) {
  MOVING(0),
  SLOWING(1),
  STATIONARY(2);

  companion object {
    fun ofRaw(raw: Int): TlSpeedMotionState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
