package com.telvodor.tracelet

/** How tracking goes on while stationary, as the SDK's StationaryTrackingMode. */
enum class TlStationaryTrackingMode(val raw: Int) {
  PERIODIC(0),
  GEOFENCES(1);

  companion object {
    fun ofRaw(raw: Int): TlStationaryTrackingMode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
