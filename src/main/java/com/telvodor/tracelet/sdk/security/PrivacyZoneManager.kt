package com.telvodor.tracelet.sdk.security

import com.telvodor.tracelet.sdk.TraceletSdk
import uniffi.tracelet_core.CorePrivacyZone
import uniffi.tracelet_core.PrivacyZoneEvaluator

/**
 * Privacy zones (host maps with the keys of CorePrivacyZone; `action` 0 or "exclude", 1 or
 * "degrade"; `degradedAccuracyMeters` or `leakDistance`), kept in the database, and the rule every
 * fix passes while `privacyZone.enabled`: dropped inside an exclude zone, coarsened inside a
 * degrade zone (native grid of degradedAccuracyMeters, accuracy at least that).
 */
class PrivacyZoneManager(private val sdk: TraceletSdk) {
  private val evaluator = PrivacyZoneEvaluator()
  private var zones: List<CorePrivacyZone>? = null

  fun add(zones: List<Map<String, Any?>>): Boolean {
    for (z in zones) {
      val action = z["action"].let { if (it is Number) it.toInt() else if (it == "degrade") DEGRADE else EXCLUDE }
      sdk.database.insertPrivacyZone(z["identifier"] as String, number(z["latitude"]), number(z["longitude"]),
          number(z["radius"]), action, number(z["degradedAccuracyMeters"] ?: z["leakDistance"]))
    }
    this.zones = null
    return true
  }

  /** False when no zone had that identifier. */
  fun remove(identifier: String): Boolean {
    val known = zones().any { it.identifier == identifier }
    sdk.database.deletePrivacyZone(identifier)
    zones = null
    return known
  }

  fun clear(): Boolean {
    sdk.database.clearPrivacyZones()
    zones = null
    return true
  }

  fun list(): List<Map<String, Any?>> = zones().map {
    mapOf("identifier" to it.identifier, "latitude" to it.latitude, "longitude" to it.longitude, "radius" to it.radius,
        "action" to it.action.toLong(), "degradedAccuracyMeters" to it.degradedAccuracyMeters)
  }

  /** The fix as it may be kept: (latitude, longitude, accuracy), or null to drop it. */
  fun apply(latitude: Double, longitude: Double, accuracy: Double): DoubleArray? {
    val kept = doubleArrayOf(latitude, longitude, accuracy)
    if (!sdk.config.privacyZone.enabled) return kept
    val result = evaluator.evaluate(latitude, longitude, zones())
    return when (result.action) {
      null -> kept
      DEGRADE -> {
        val metres = result.degradedAccuracyMeters ?: 0.0
        val c = evaluator.degradeCoordinates(latitude, longitude, metres)
        doubleArrayOf(c.lat, c.lng, maxOf(accuracy, metres))
      }
      else -> null.also { sdk.log("fix dropped in privacy zone ${result.matchedZoneId}") }
    }
  }

  private fun zones() = zones ?: sdk.database.getPrivacyZones().also { zones = it }

  private fun number(value: Any?) = (value as Number?)?.toDouble() ?: 0.0

  private companion object {
    const val EXCLUDE = 0
    const val DEGRADE = 1
  }
}
