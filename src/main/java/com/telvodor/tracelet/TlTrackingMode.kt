package com.telvodor.tracelet

/** Tracking mode, as the native TrackingMode. */
enum class TlTrackingMode(val raw: Int) {
  CONTINUOUS(0),
  STATIONARY_GEOFENCES(1),
  STATIONARY_PERIODIC(2);

  companion object {
    fun ofRaw(raw: Int): TlTrackingMode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
