package com.telvodor.tracelet.sdk.motion

import android.os.SystemClock
import com.telvodor.tracelet.TlSpeedMotionEvent
import com.telvodor.tracelet.TlSpeedMotionState
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.TraceletSdkRunnable
import com.telvodor.tracelet.sdk.model.SpeedMotionState

/**
 * Motion from speed: at or above `speedMovingThreshold` it is moving; below, it is slowing, and
 * stationary after `stopDetectionDelay` minutes and then `speedStationaryDelay` seconds of it. While
 * stationary, `speedWakeConfirmCount` fixes in a row above the threshold wake it. Leaving stationary
 * needs a movement that has lasted `motionTriggerDelay` ms. Each change sends a `speedmotion` event.
 */
class SpeedMotionManager(private val sdk: TraceletSdk, private val onMovingChange: (Boolean) -> Unit) {
  var state = if (sdk.stateManager.isMoving) SpeedMotionState.MOVING else SpeedMotionState.STATIONARY
    private set
  private var wakeCount = 0
  /** When the movement that may end stationary began (elapsed ms), or -1. */
  private var movingSince = -1L
  private val settle = TraceletSdkRunnable({ _: Any? -> change(SpeedMotionState.STATIONARY) }, 2)

  /** A speed from continuous tracking. */
  fun onSpeed(speed: Double) {
    val motion = sdk.config.motion
    if (speed >= motion.speedMovingThreshold) {
      sdk.handler.removeCallbacks(settle)
      if (lasted()) change(SpeedMotionState.MOVING)
    } else {
      movingSince = -1
      if (state == SpeedMotionState.MOVING && !motion.disableStopDetection) {
        change(SpeedMotionState.SLOWING)
        sdk.handler.postDelayed(settle, (motion.stopDetectionDelay * 60 + motion.speedStationaryDelay) * 1000)
      }
    }
  }

  /** A speed from a fix taken while stationary. */
  fun onWakeSpeed(speed: Double) {
    if (speed < sdk.config.motion.speedMovingThreshold) {
      wakeCount = 0
      movingSince = -1
    } else if (lasted() and (++wakeCount >= sdk.config.motion.speedWakeConfirmCount)) {
      wakeCount = 0
      change(SpeedMotionState.MOVING)
    }
  }

  /** Takes a state without an event, as changePace forces it. */
  fun reset(moving: Boolean) {
    sdk.handler.removeCallbacks(settle)
    wakeCount = 0
    movingSince = -1
    state = if (moving) SpeedMotionState.MOVING else SpeedMotionState.STATIONARY
  }

  /** Whether a movement from stationary has lasted motionTriggerDelay (other states need none). */
  private fun lasted(): Boolean {
    if (state != SpeedMotionState.STATIONARY) return true
    val now = SystemClock.elapsedRealtime()
    if (movingSince < 0) movingSince = now
    return now - movingSince >= sdk.config.motion.motionTriggerDelay
  }

  private fun change(next: SpeedMotionState) {
    if (next == state) return
    val previous = state
    state = next
    movingSince = -1
    sdk.eventSender.send("speedmotion", TlSpeedMotionEvent(TlSpeedMotionState.valueOf(next.name),
        TlSpeedMotionState.valueOf(previous.name), sdk.stateManager.trackingMode))
    if (next != SpeedMotionState.SLOWING) onMovingChange(next == SpeedMotionState.MOVING)
  }
}
