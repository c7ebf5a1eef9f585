package com.telvodor.tracelet.sdk.motion

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.telvodor.tracelet.TlMotionDetectionMode
import com.telvodor.tracelet.TlStationaryTrackingMode
import com.telvodor.tracelet.TlTrackingMode
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.TraceletSdkFunction
import com.telvodor.tracelet.sdk.TraceletSdkRunnable
import com.telvodor.tracelet.sdk.service.SpeedMotionHandler
import kotlin.math.abs
import kotlin.math.sqrt
import uniffi.tracelet_core.CoordinatorAction
import uniffi.tracelet_core.TrackingMode

/**
 * Motion detection by `motionDetectionMode`: the accelerometer (ACCELEROMETER), speed (SPEED) or
 * both (SMART), fused by the native coordinator, which says which tracking mode to switch to.
 */
class SmartMotionCoordinator(private val sdk: TraceletSdk) : SensorEventListener {
  private var coordinator = uniffi.tracelet_core.SmartMotionCoordinator(true)
  val speedManager = SpeedMotionManager(sdk) { moving -> onSignal(coordinator.onSpeedStateChange(moving)) }
  private val continuousSpeed = SpeedMotionHandler(speedManager, 0)
  private val stationarySpeed = SpeedMotionHandler(speedManager, 1)
  private val sensors = sdk.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
  private var accelMoving = false
  private var stillSamples = 0
  /** When the shaking began (elapsed ms), or -1. */
  private var shakeSince = -1L
  private val accelStopped = TraceletSdkRunnable({ _: Any? -> onSignal(coordinator.onAccelStateChange(false)) }, 2)

  private val mode get() = sdk.config.motion.motionDetectionMode

  /** Starts detection in the state the plugin is in, and switches to the mode that state calls for. */
  fun start() {
    val motion = sdk.config.motion
    coordinator = uniffi.tracelet_core.SmartMotionCoordinator(
        motion.stationaryTrackingMode == TlStationaryTrackingMode.GEOFENCES)
    coordinator.setCurrentMode(TrackingMode.valueOf(sdk.stateManager.trackingMode.name))
    speedManager.reset(sdk.stateManager.isMoving)
    accelMoving = false
    if (mode != TlMotionDetectionMode.SPEED) {
      sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
        sensors.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
      }
    }
    val action = when {
      !sdk.stateManager.isMoving -> coordinator.evaluateConfigurationChange(true)
      mode == TlMotionDetectionMode.ACCELEROMETER -> coordinator.onAccelStateChange(true)
      else -> coordinator.onSpeedStateChange(true)
    }
    // The mode the state calls for starts its requests even where it is the current one already.
    if (action == CoordinatorAction.NONE) sdk.switchMode(sdk.stateManager.trackingMode) else act(action)
  }

  fun stop() {
    sensors.unregisterListener(this)
    sdk.handler.removeCallbacks(accelStopped)
    speedManager.reset(sdk.stateManager.isMoving)
  }

  /** The speed of a fix: in continuous tracking it may stop motion, while stationary wake it. */
  fun onSpeed(speed: Double) {
    if (mode == TlMotionDetectionMode.ACCELEROMETER) return
    (if (sdk.stateManager.trackingMode == TlTrackingMode.CONTINUOUS) continuousSpeed else stationarySpeed).invoke(speed)
  }

  /** changePace: forces the state, as the signals of the detection mode would. */
  fun force(moving: Boolean) {
    speedManager.reset(moving)
    accelMoving = moving
    val accel = if (mode != TlMotionDetectionMode.SPEED) coordinator.onAccelStateChange(moving) else CoordinatorAction.NONE
    val speed = if (mode != TlMotionDetectionMode.ACCELEROMETER) coordinator.onSpeedStateChange(moving) else CoordinatorAction.NONE
    onSignal(if (speed != CoordinatorAction.NONE) speed else accel, moving)
  }

  /** A change of the moving state is sent; with stopOnStationary, turning stationary stops tracking as stop does. */
  private fun onSignal(action: CoordinatorAction,
                       moving: Boolean = coordinator.isAccelMoving() || coordinator.isSpeedMoving()) {
    if (moving != sdk.stateManager.isMoving) {
      TraceletSdkFunction(sdk, 3).invoke(moving)
      if (!moving && sdk.config.motion.stopOnStationary) return sdk.stop { }
    }
    act(action)
  }

  private fun act(action: CoordinatorAction) {
    when (action) {
      CoordinatorAction.SWITCH_TO_CONTINUOUS -> sdk.switchMode(TlTrackingMode.CONTINUOUS)
      CoordinatorAction.SWITCH_TO_STATIONARY_GEOFENCES -> sdk.switchMode(TlTrackingMode.STATIONARY_GEOFENCES)
      CoordinatorAction.SWITCH_TO_STATIONARY_PERIODIC -> sdk.switchMode(TlTrackingMode.STATIONARY_PERIODIC)
      CoordinatorAction.NONE -> {}
    }
  }

  /**
   * Moving when the acceleration beyond gravity has exceeded `shakeThreshold` for `motionTriggerDelay`
   * ms (no sample below `stillThreshold` between); still after `stillSampleCount` samples below
   * `stillThreshold` and then `stopDetectionDelay` and `stopTimeout` minutes.
   */
  override fun onSensorChanged(event: SensorEvent) {
    val motion = sdk.config.motion
    val (x, y, z) = event.values
    val force = abs(sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH)
    val now = SystemClock.elapsedRealtime()
    if (force < motion.stillThreshold) shakeSince = -1
    if (force > motion.shakeThreshold) {
      stillSamples = 0
      sdk.handler.removeCallbacks(accelStopped)
      if (shakeSince < 0) shakeSince = now
      if (!accelMoving && now - shakeSince >= motion.motionTriggerDelay) {
        accelMoving = true
        onSignal(coordinator.onAccelStateChange(true))
      }
    } else if (force < motion.stillThreshold && accelMoving && ++stillSamples >= motion.stillSampleCount) {
      accelMoving = false
      stillSamples = 0
      if (!motion.disableStopDetection) {
        sdk.handler.postDelayed(accelStopped, (motion.stopDetectionDelay + motion.stopTimeout) * 60_000)
      }
    }
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
