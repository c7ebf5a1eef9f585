/*
 * Keeps six tracking fields in the shared preferences file named by ConfigManager.PREFS. Each
 * property reads its stored value once, at construction, and every setter writes the whole set
 * back through edit(). save() applies the write in the background after each change, while flush()
 * commits it before returning.
 */
package com.telvodor.tracelet.sdk

import android.content.Context
import com.telvodor.tracelet.TlState
import com.telvodor.tracelet.TlTrackingMode

/** The tracking state, kept in the app's preferences across plugin instances and restarts. */
class StateManager(context: Context) {
  private val prefs = context.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE)

  var enabled: Boolean = prefs.getBoolean(KEY_ENABLED, false)
    set(value) { field = value; save() }
  var isMoving: Boolean = prefs.getBoolean(KEY_MOVING, false)
    set(value) { field = value; save() }
  /**
   * A stored raw value that ofRaw does not map answers null and falls back to CONTINUOUS.
   */
  var trackingMode: TlTrackingMode =
      TlTrackingMode.ofRaw(prefs.getInt(KEY_MODE, 0)) ?: TlTrackingMode.CONTINUOUS
    set(value) { field = value; save() }
  var schedulerEnabled: Boolean = prefs.getBoolean(KEY_SCHEDULER, false)
    set(value) { field = value; save() }
  /**
   * SharedPreferences has no double type, so the odometer is stored as its IEEE 754 bits in a
   * Long; a missing key reads 0L, which is 0.0.
   */
  var odometer: Double = Double.fromBits(prefs.getLong(KEY_ODOMETER, 0L))
    set(value) { field = value; save() }
  var lastLocationTimestamp: String? = prefs.getString(KEY_LAST_LOCATION, null)
    set(value) { field = value; save() }

  fun toTlState(): TlState =
      TlState(enabled, isMoving, trackingMode, schedulerEnabled, odometer, lastLocationTimestamp)

  /** Writes the state at once, not in the background. */
  fun flush() {
    edit().commit()
  }

  private fun save() {
    edit().apply()
  }

  /**
   * Puts all six fields on every call, so changing one property rewrites the whole state. A null
   * lastLocationTimestamp passed to putString removes that key.
   */
  private fun edit() =
      prefs.edit()
          .putBoolean(KEY_ENABLED, enabled)
          .putBoolean(KEY_MOVING, isMoving)
          .putInt(KEY_MODE, trackingMode.raw)
          .putBoolean(KEY_SCHEDULER, schedulerEnabled)
          .putLong(KEY_ODOMETER, odometer.toRawBits())
          .putString(KEY_LAST_LOCATION, lastLocationTimestamp)

  private companion object {
    const val KEY_ENABLED = "state.enabled"
    const val KEY_MOVING = "state.isMoving"
    const val KEY_MODE = "state.trackingMode"
    const val KEY_SCHEDULER = "state.schedulerEnabled"
    const val KEY_ODOMETER = "state.odometer"
    const val KEY_LAST_LOCATION = "state.lastLocationTimestamp"
  }
}
