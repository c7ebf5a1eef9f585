package com.telvodor.tracelet.sdk.motion

import com.telvodor.tracelet.TlSpeedMotionEvent
import com.telvodor.tracelet.TlSpeedMotionState
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.TraceletSdkRunnable
import com.telvodor.tracelet.sdk.model.SpeedMotionState

/**
 * Motion from speed: at or above `speedMovingThreshold` it is moving; below, it is slowing, and
 * stationary after `speedStationaryDelay` seconds of it. While stationary, `speedWakeConfirmCount`
 * fixes in a row above the threshold wake it. Each change sends a `speedmotion` event.
 */
class SpeedMotionManager(private val sdk: TraceletSdk, private val onMovingChange: (Boolean) -> Unit) {
  var state = if (sdk.stateManager.isMoving) SpeedMotionState.MOVING else SpeedMotionState.STATIONARY
    private set
  private var wakeCount = 0
  private val settle = TraceletSdkRunnable({ _: Any? -> change(SpeedMotionState.STATIONARY) }, 2)

  /** A speed from continuous tracking. */
  fun onSpeed(speed: Double) {
    val motion = sdk.config.motion
    if (speed >= motion.speedMovingThreshold) {
      sdk.handler.removeCallbacks(settle)
      change(SpeedMotionState.MOVING)
    } else if (state == SpeedMotionState.MOVING && !motion.disableStopDetection) {
      change(SpeedMotionState.SLOWING)
      sdk.handler.postDelayed(settle, motion.speedStationaryDelay * 1000)
    }
  }

  /** A speed from a fix taken while stationary. */
  fun onWakeSpeed(speed: Double) {
    if (speed < sdk.config.motion.speedMovingThreshold) {
      wakeCount = 0
    } else if (++wakeCount >= sdk.config.motion.speedWakeConfirmCount) {
      wakeCount = 0
      change(SpeedMotionState.MOVING)
    }
  }

  /** Takes a state without an event, as changePace forces it. */
  fun reset(moving: Boolean) {
    sdk.handler.removeCallbacks(settle)
    wakeCount = 0
    state = if (moving) SpeedMotionState.MOVING else SpeedMotionState.STATIONARY
  }

  private fun change(next: SpeedMotionState) {
    if (next == state) return
    val previous = state
    state = next
    sdk.eventSender.send("speedmotion", TlSpeedMotionEvent(TlSpeedMotionState.valueOf(next.name),
        TlSpeedMotionState.valueOf(previous.name), sdk.stateManager.trackingMode))
    if (next != SpeedMotionState.SLOWING) onMovingChange(next == SpeedMotionState.MOVING)
  }
}
