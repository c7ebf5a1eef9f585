package com.telvodor.tracelet.sdk.geofence

import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.net.Uri
import com.telvodor.tracelet.FlutterError
import com.telvodor.tracelet.TlCoords
import com.telvodor.tracelet.TlGeofence
import com.telvodor.tracelet.TlGeofenceAction
import com.telvodor.tracelet.TlGeofenceEvent
import com.telvodor.tracelet.TlGeofencesChangeEvent
import com.telvodor.tracelet.TlLocation
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.sync.SyncManager
import com.telvodor.tracelet.sdk.service.GeofenceReceiver
import com.telvodor.tracelet.sdk.wrapper.TraceletGeofence
import com.telvodor.tracelet.sdk.wrapper.TraceletGeofencingRequest
import org.json.JSONObject
import uniffi.tracelet_core.Coordinate
import uniffi.tracelet_core.CoreGeofence
import uniffi.tracelet_core.GeofenceEvaluator
import uniffi.tracelet_core.Tracelet_coreKt

/**
 * Geofences: stored in the DatabaseManager (the whole TlGeofence as the row's extras JSON),
 * registered with the provider's geofencing client (one PendingIntent to GeofenceReceiver each)
 * and indexed in the GeofenceEvaluator. The monitored set is the stored geofences whose edge lies
 * within geofenceProximityRadius of the last fix, the maxMonitoredGeofences nearest (all of them
 * while no fix is known; a radius or limit <= 0 sets no bound; a changed definition registers again). Transitions come from every fix and from the
 * receiver; a geofence counts as inside once, so both paths give one event. DWELL is sent
 * loiteringDelay ms after ENTER while still inside. A geofence first monitored while the device is
 * inside sends ENTER only when geofenceInitialTrigger and geofenceInitialTriggerEntry are both on.
 */
class GeofenceManager(private val sdk: TraceletSdk) {
  private val evaluator = GeofenceEvaluator()
  private val client by lazy { sdk.provider.getGeofencingClient(sdk.context) }
  private val locations by lazy { sdk.provider.getLocationClient(sdk.context) }
  private val stored by lazy { sdk.database.getGeofences().associateTo(LinkedHashMap()) { it.identifier to fromCore(it) } }
  private var monitored = mapOf<String, TlGeofence>()
  private val fresh = mutableSetOf<String>()
  private val inside = mutableSetOf<String>()
  private val dwells = mutableMapOf<String, Runnable>()
  private var lastFix: TlLocation? = null
  private val onPassiveFix: (Location) -> Unit = { onLocation(sdk.locationEngine.describe(it, "geofence", null)) }

  /** Validates all, then stores and registers them; one invalid geofence stores none. */
  fun add(geofences: List<TlGeofence>): Boolean {
    val vertices = geofences.map { validate(it) }
    geofences.forEachIndexed { i, g ->
      sdk.database.insertGeofence(g.identifier, g.latitude, g.longitude, g.radius, vertices[i],
          ConfigManager.toJson(g).toString())
      stored[g.identifier] = g
    }
    val last = lastFix ?: sdk.locationEngine.lastLocation
    if (last != null) onLocation(last) else refresh(null)
    return true
  }

  /** Null removes all (answers true); else answers whether any of them existed. */
  fun remove(identifiers: List<String>?): Boolean {
    val ids = identifiers ?: stored.keys.toList()
    val existed = ids.any { it in stored }
    for (id in ids) {
      sdk.database.deleteGeofence(id)
      stored.remove(id)
      evaluator.removeGeofence(id)
      inside.remove(id)
      dwells.remove(id)?.let { sdk.handler.removeCallbacks(it) }
    }
    refresh(lastFix?.coords)
    return identifiers == null || existed
  }

  fun all(): List<TlGeofence> = stored.values.toList()

  fun get(identifier: String): TlGeofence? = stored[identifier]

  /** Whether geofence-only tracking takes high-accuracy updates (geofenceModeHighAccuracy of android or geofence). */
  val highAccuracy get() = sdk.config.android.geofenceModeHighAccuracy || sdk.config.geofence.geofenceModeHighAccuracy

  /**
   * Geofence-only mode: passive updates (fixes other apps and the proximity alerts cause), or
   * high-accuracy ones with [highAccuracy].
   */
  fun startUpdates() {
    val android = sdk.config.android
    locations.requestLocationUpdates(if (highAccuracy) HIGH else PASSIVE, android.locationUpdateInterval,
        android.fastestLocationUpdateInterval, android.deferTime, 0f, onPassiveFix, { },
        { e -> sdk.log("geofence location updates failed: $e") })
  }

  fun stopUpdates() = locations.removeLocationUpdates(onPassiveFix)

  /** A tracked fix: updates the monitored set, then sends the evaluator's transitions. */
  fun onLocation(location: TlLocation) {
    lastFix = location
    if (stored.isEmpty() && inside.isEmpty()) return
    refresh(location.coords)
    val geofence = sdk.configManager.config?.geofence
    val initial = geofence != null && geofence.geofenceInitialTrigger && geofence.geofenceInitialTriggerEntry
    for (t in evaluator.evaluateProximity(location.coords.latitude, location.coords.longitude, emptyList())) {
      transition(t.identifier, TlGeofenceAction.valueOf(t.action), location, !initial && t.identifier in fresh)
    }
    fresh.clear()
  }

  /** A geofencing intent (GeofenceReceiver): ENTER and EXIT; DWELL comes from the delay timer. */
  fun onReceive(intent: Intent) {
    val event = sdk.provider.eventExtractor.extractGeofencingEvent(intent)
    if (event.hasError) return sdk.log("geofencing error ${event.errorCode}")
    val action = when (event.geofenceTransition) {
      1 -> TlGeofenceAction.ENTER
      2 -> TlGeofenceAction.EXIT
      else -> return
    }
    val location = event.location?.let { sdk.locationEngine.describe(it, "geofence", null) } ?: lastFix ?: sdk.locationEngine.lastLocation
        ?: return sdk.log("geofence $action without a location")
    val ids = event.geofences?.map { it.requestId } ?: listOfNotNull(intent.data?.schemeSpecificPart)
    ids.forEach { transition(it, action, location, false) }
  }

  private fun transition(id: String, action: TlGeofenceAction, location: TlLocation, silent: Boolean) {
    val g = stored[id] ?: return
    when (action) {
      TlGeofenceAction.ENTER -> {
        if (!inside.add(id)) return
        if (g.notifyOnDwell) {
          val dwell = Runnable {
            dwells.remove(id)
            if (id in inside) send(g, TlGeofenceAction.DWELL, lastFix ?: location)
          }
          dwells[id] = dwell
          sdk.handler.postDelayed(dwell, g.loiteringDelay)
        }
        if (g.notifyOnEntry && !silent) send(g, action, location)
      }
      TlGeofenceAction.EXIT -> {
        if (!inside.remove(id)) return
        dwells.remove(id)?.let { sdk.handler.removeCallbacks(it) }
        if (g.notifyOnExit) send(g, action, location)
      }
      TlGeofenceAction.DWELL -> Unit
    }
  }

  private fun send(g: TlGeofence, action: TlGeofenceAction, location: TlLocation) {
    sdk.eventSender.send("geofence", TlGeofenceEvent(g.identifier, action, location.copy(event = "geofence"), g.extras))
  }

  /** Indexes and registers the monitored set for a position; a change sends geofenceschange. */
  private fun refresh(at: TlCoords?) {
    val config = sdk.configManager.config
    val proximity = config?.geofence?.geofenceProximityRadius ?: 0L
    val limit = config?.geo?.maxMonitoredGeofences ?: 0L
    var next = stored.values.toList()
    if (at != null) {
      val edge = { g: TlGeofence -> Tracelet_coreKt.haversine(at.latitude, at.longitude, g.latitude, g.longitude) - g.radius }
      next = next.filter { proximity <= 0 || edge(it) <= proximity }.sortedBy(edge)
    }
    if (limit > 0) next = next.take(limit.toInt())
    val on = next.filter { monitored[it.identifier] != it }
    val off = monitored.values.filter { old -> next.none { it.identifier == old.identifier } }
    if (on.isEmpty() && off.isEmpty()) return
    monitored = next.associateBy { it.identifier }
    evaluator.clearIndex()
    evaluator.indexGeofences(next.map { core(it) })
    val failed = { e: Exception -> sdk.log("geofence registration failed: $e") }
    if (off.isNotEmpty()) client.removeGeofences(off.map { it.identifier }, { }, failed)
    val trigger = if (config != null && config.geofence.geofenceInitialTrigger && config.geofence.geofenceInitialTriggerEntry) 1 else 0
    for (g in on) {
      // ENTER and EXIT always: the inside state (and the dwell timer) rests on both.
      val native = TraceletGeofence(g.identifier, g.latitude, g.longitude, g.radius.toFloat(), -1L,
          if (g.notifyOnDwell) 7 else 3, g.loiteringDelay.toInt())
      client.addGeofences(TraceletGeofencingRequest(listOf(native), trigger), pendingIntent(g.identifier), { }, failed)
      fresh += g.identifier
    }
    sdk.eventSender.send("geofenceschange", TlGeofencesChangeEvent(on, off))
  }

  private fun pendingIntent(id: String): PendingIntent {
    val intent = Intent(sdk.context, GeofenceReceiver::class.java).setAction(GeofenceReceiver.ACTION)
        .setData(Uri.fromParts("geofence", id, null))
    return PendingIntent.getBroadcast(sdk.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
  }

  companion object {
    private const val PASSIVE = 4
    private const val HIGH = 0

    /** The polygon's vertices ([lat, lng] pairs, none for a circle); INVALID_GEOFENCE when out of range. */
    private fun validate(g: TlGeofence): List<Coordinate> {
      fun invalid(what: String): Nothing = throw FlutterError("INVALID_GEOFENCE", "geofence ${g.identifier}: invalid $what", null)
      if (g.latitude !in -90.0..90.0) invalid("latitude ${g.latitude}")
      if (g.longitude !in -180.0..180.0) invalid("longitude ${g.longitude}")
      if (!(g.radius > 0.0)) invalid("radius ${g.radius}")
      val vertices = g.vertices.orEmpty().map { v ->
        val pair = (v as? List<*>)?.map { (it as? Number)?.toDouble() ?: Double.NaN }
        if (pair?.size != 2 || pair[0] !in -90.0..90.0 || pair[1] !in -180.0..180.0) invalid("vertex $v")
        Coordinate(pair[0], pair[1])
      }
      if (vertices.size in 1..2) invalid("polygon of ${vertices.size} vertices")
      return vertices
    }

    private fun core(g: TlGeofence) = CoreGeofence(g.identifier, g.latitude, g.longitude, g.radius,
        g.vertices.orEmpty().map { v -> (v as List<*>).let { Coordinate((it[0] as Number).toDouble(), (it[1] as Number).toDouble()) } },
        null)

    @Suppress("UNCHECKED_CAST")
    private fun fromCore(c: CoreGeofence): TlGeofence {
      val o = JSONObject(c.extras ?: "{}")
      return TlGeofence(c.identifier, c.latitude, c.longitude, c.radius, o.optBoolean("notifyOnEntry", true),
          o.optBoolean("notifyOnExit", true), o.optBoolean("notifyOnDwell"), o.optLong("loiteringDelay"),
          SyncManager.plain(o.opt("extras")) as Map<String, Any?>?, c.vertices.takeIf { it.isNotEmpty() }?.map { listOf(it.lat, it.lng) })
    }
  }
}
