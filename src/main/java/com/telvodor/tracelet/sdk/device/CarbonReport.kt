package com.telvodor.tracelet.sdk.device

import uniffi.tracelet_core.TripData

/**
 * The trips TripManager finished since the SDK started, by mode of travel (from the average speed)
 * with estimated CO2: none on foot or by bicycle, an average car's 170 g/km in a vehicle. A trip
 * lasts from motion to stop, and at least the time between its first and last fix.
 */
class CarbonReport {
  private class Trip(val mode: String, val distance: Double, val duration: Double)

  private val started = System.currentTimeMillis()
  private val trips = mutableListOf<Trip>()

  @Synchronized
  fun onTrip(trip: TripData) {
    val fixes = trip.waypoints
    val span = if (fixes.size > 1) (fixes.last().timestampMs - fixes.first().timestampMs) / 1000.0 else 0.0
    val seconds = maxOf(span, trip.durationSeconds)
    val speed = if (seconds > 0) trip.distanceMeters / seconds else 0.0
    val mode = when {
      speed < 2.5 -> "on_foot"
      speed < 7.0 -> "on_bicycle"
      else -> "in_vehicle"
    }
    trips += Trip(mode, trip.distanceMeters, seconds)
  }

  @Synchronized
  fun report(): Map<String, Any?> {
    fun totals(list: List<Trip>) = mapOf("trips" to list.size.toLong(), "distanceMeters" to list.sumOf { it.distance },
        "durationSeconds" to list.sumOf { it.duration },
        "co2Grams" to list.sumOf { it.distance / 1000 * (GRAMS_PER_KM[it.mode] ?: 0.0) })
    return totals(trips) + mapOf("periodStart" to started, "periodEnd" to System.currentTimeMillis(),
        "modes" to trips.groupBy { it.mode }.mapValues { totals(it.value) })
  }

  private companion object {
    val GRAMS_PER_KM = mapOf("in_vehicle" to 170.0)
  }
}
