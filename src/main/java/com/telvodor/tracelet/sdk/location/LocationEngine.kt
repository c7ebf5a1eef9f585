package com.telvodor.tracelet.sdk.location

import android.location.Location
import com.telvodor.tracelet.FlutterError
import android.location.Geocoder
import android.os.SystemClock
import com.telvodor.tracelet.TlActivity
import com.telvodor.tracelet.TlAddress
import com.telvodor.tracelet.TlBattery
import com.telvodor.tracelet.TlCoords
import com.telvodor.tracelet.TlLocation
import com.telvodor.tracelet.TlTrackingMode
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.TraceletSdkFunction
import com.telvodor.tracelet.sdk.TraceletSdkSupplier
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeoutException
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import uniffi.tracelet_core.ActivityType
import uniffi.tracelet_core.AdaptiveContext
import uniffi.tracelet_core.BatteryBudgetEngine
import uniffi.tracelet_core.KalmanLocationFilter
import uniffi.tracelet_core.LocationProcessor
import uniffi.tracelet_core.TripManager

/**
 * Positions through the location client, and the path every fix takes: Kalman filter and
 * LocationProcessor, odometer, trip, storage through the EventDispatcher, then a `location` event.
 */
class LocationEngine(val sdk: TraceletSdk) {
  private val client = sdk.provider.getLocationClient(sdk.context)
  private val kalman = KalmanLocationFilter()
  private val trips = TripManager()
  private var processor: LocationProcessor? = null
  private var budget: BatteryBudgetEngine? = null
  private var onFix: ((Location) -> Unit)? = null
  var lastLocation: TlLocation? = null
    private set
  private var lastFix: Location? = null
  /** The last fix stored and sent as a `location` (sparse updates measure from it). */
  private var lastSent: Location? = null
  private val watches = mutableMapOf<Long, (Location) -> Unit>()
  private var nextWatchId = 1L

  /** Settings that a new configuration changes; the accuracy and filter the budget may lower. */
  private var accuracy = 0
  private var distanceFilter = 0.0

  fun configure() {
    processor = processorFor()
    val geo = sdk.config.geo
    accuracy = geo.desiredAccuracy.raw
    distanceFilter = geo.distanceFilter
    budget = if (geo.batteryBudgetPerHour > 0)
      BatteryBudgetEngine(geo.distanceFilter, geo.batteryBudgetPerHour, accuracy, null) else null
  }

  private fun processorFor(): LocationProcessor {
    val geo = sdk.config.geo
    val filter = geo.filter
    // Argument order: see native/src/location_processor.rs.
    return LocationProcessor(geo.distanceFilter, geo.disableElasticity, geo.elasticityMultiplier,
        geo.enableAdaptiveMode, filter.trackingAccuracyThreshold.toInt(), filter.maxImpliedSpeed.toInt(),
        filter.odometerAccuracyThreshold.toInt(), filter.policy.raw, filter.rejectMockLocations,
        filter.mockDetectionLevel.toInt(), false, geo.stationaryRadius, 0)
  }

  /** Continuous updates at the configured intervals, accuracy (or the highest) and distance filter. */
  fun startUpdates(minDistance: Double = distanceFilter, highAccuracy: Boolean = false) {
    stopUpdates()
    val listener: (Location) -> Unit = { location -> onLocationUpdate(location) }
    onFix = listener
    val android = sdk.config.android
    client.requestLocationUpdates(if (highAccuracy) 0 else accuracy, android.locationUpdateInterval, android.fastestLocationUpdateInterval,
        android.deferTime, minDistance.toFloat(), listener, { }, { e -> sdk.log("location updates failed: $e") })
  }

  fun stopUpdates() {
    onFix?.let { client.removeLocationUpdates(it) }
    onFix = null
  }

  /** One fix now (periodic and stationary tracking), through the same path as continuous ones. */
  fun requestSingleFix(desiredAccuracy: Int, onLocation: (Location) -> Unit) {
    client.getCurrentLocation(desiredAccuracy, sdk.config.geo.locationTimeout * 1000, { location ->
      if (location != null) onLocation(location)
    }, { e -> sdk.log("single fix failed: $e") })
  }

  private fun onLocationUpdate(location: Location) {
    sdk.motion.onSpeed(if (location.hasSpeed()) location.speed.toDouble() else processor?.lastEffectiveSpeed() ?: 0.0)
    process(location, "location", null, true)
  }

  /**
   * One-shot position (`getCurrentPosition`): options are TlCurrentPositionOptions' fields by
   * name (timeout in seconds, maximumAge in milliseconds); the callback receives a kotlin Result.
   * A last fix younger than maximumAge answers at once; otherwise up to `samples` fixes are taken
   * within the timeout and the most accurate answers.
   */
  fun getCurrentPosition(options: Map<String, Any?>, callback: (Any?) -> Any?) {
    val persist = options["persist"] as Boolean? ?: false
    val last = lastFix
    if (last != null && ageMillis(last) < (options["maximumAge"] as Long? ?: 0L)) {
      callback.invoke(Result.success(lastLocation))
      return
    }
    val accuracy = (options["desiredAccuracy"] as Int?) ?: sdk.config.geo.desiredAccuracy.raw
    val timeoutMs = (options["timeout"] as Long? ?: 30L) * 1000
    @Suppress("UNCHECKED_CAST")
    val onFix = LocationEngineCallback(this, options, callback, persist) as (Location) -> Unit
    @Suppress("UNCHECKED_CAST")
    val onFailure = LocationEngineCallback(this, options, persist, callback) as (Exception) -> Unit
    val samples = (options["samples"] as Long? ?: 1L).toInt()
    if (samples <= 1) {
      client.getCurrentLocation(accuracy, timeoutMs, onFix, onFailure)
      return
    }
    var best: Location? = null
    var count = 0
    lateinit var listener: (Location) -> Unit
    val timeout = Runnable {
      client.removeLocationUpdates(listener)
      best?.let(onFix) ?: onFailure(TimeoutException("no location within $timeoutMs ms"))
    }
    listener = { location ->
      if (best.let { it == null || location.accuracy < it.accuracy }) best = location
      if (++count >= samples) {
        sdk.handler.removeCallbacks(timeout)
        client.removeLocationUpdates(listener)
        onFix(best!!)
      }
    }
    sdk.handler.postDelayed(timeout, timeoutMs)
    client.requestLocationUpdates(accuracy, 0, 0, 0, 0f, listener, {}, { e ->
      sdk.handler.removeCallbacks(timeout)
      onFailure(e)
    })
  }

  /** A watch: every fix goes the tracking path and out as a `location` event until stopped. */
  fun watchPosition(options: Map<String, Any?>): Long {
    val id = nextWatchId++
    @Suppress("UNCHECKED_CAST")
    val extras = options["extras"] as Map<String, Any?>?
    val listener: (Location) -> Unit = { process(it, "watchPosition", extras, options["persist"] as Boolean? ?: false) }
    watches[id] = listener
    val interval = sdk.config.android.locationUpdateInterval
    client.requestLocationUpdates((options["desiredAccuracy"] as Int?) ?: sdk.config.geo.desiredAccuracy.raw,
        interval, interval, 0, 0f, listener, {}, { e -> sdk.log("watch $id failed: $e") })
    return id
  }

  /** Ends a watch; false for an unknown id. */
  fun stopWatchPosition(id: Long): Boolean {
    val listener = watches.remove(id) ?: return false
    client.removeLocationUpdates(listener)
    return true
  }

  /** The last fix the device knows, as a location of no event, or null. */
  fun lastKnownLocation(callback: (TlLocation?) -> Unit) {
    lastLocation?.let { return callback(it) }
    client.getLastLocation({ location -> callback(location?.let { describe(it, null, null) }) }, { callback(null) })
  }

  /**
   * Dead reckoning: with `enableDeadReckoning`, once `deadReckoningActivationDelay` seconds pass
   * without a fix while moving, the position is estimated from the last speed and heading, for at
   * most `deadReckoningMaxDuration` seconds. Null when it is off.
   */
  fun deadReckoningState(): Map<String, Any?>? {
    val geo = sdk.config.geo
    if (!geo.enableDeadReckoning) return null
    val last = lastFix
    val tl = lastLocation
    val seconds = if (last == null) 0.0 else ageMillis(last) / 1000.0
    val activeFor = seconds - geo.deadReckoningActivationDelay
    if (last == null || tl == null || !sdk.stateManager.isMoving || activeFor < 0 || activeFor > geo.deadReckoningMaxDuration) {
      return mapOf("active" to false)
    }
    val distance = tl.coords.speed * seconds
    val heading = Math.toRadians(tl.coords.heading)
    val moved = if (tl.coords.heading < 0) 0.0 else distance
    val latitude = tl.coords.latitude + Math.toDegrees(moved * Math.cos(heading) / EARTH_RADIUS)
    val longitude = tl.coords.longitude +
        Math.toDegrees(moved * Math.sin(heading) / (EARTH_RADIUS * Math.cos(Math.toRadians(tl.coords.latitude))))
    return mapOf("active" to true, "since" to timestamp(last.time + geo.deadReckoningActivationDelay * 1000),
        "latitude" to latitude, "longitude" to longitude, "distance" to moved)
  }

  private fun ageMillis(location: Location) = (SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1_000_000

  /** A fix as a TlLocation in the plugin's current state, before the pipeline changes it; with enableTimestampMeta its extras carry timestampMeta. */
  fun describe(location: Location, event: String?, extras: Map<String, Any?>?): TlLocation = TlLocation(
      TlCoords(location.latitude, location.longitude, location.accuracy.toDouble(),
          if (location.hasSpeed()) location.speed.toDouble() else 0.0,
          if (location.hasBearing()) location.bearing.toDouble() else -1.0, location.altitude,
          location.verticalAccuracyMeters.toDouble(), location.speedAccuracyMetersPerSecond.toDouble(),
          location.bearingAccuracyDegrees.toDouble()),
      TlBattery(TraceletSdkSupplier(sdk, 0).invoke() as Double, TraceletSdkSupplier(sdk, 1).invoke() as Boolean),
      timestamp(location.time), UUID.randomUUID().toString(), sdk.stateManager.isMoving, sdk.stateManager.odometer,
      event, TlActivity(TraceletSdkSupplier(sdk, 2).invoke() as String, sdk.activity.confidence.toLong()),
      if (!sdk.config.geo.enableTimestampMeta) extras else extras.orEmpty() + ("timestampMeta" to mapOf("time" to location.time,
          "systemTime" to System.currentTimeMillis(), "elapsedRealtimeMillis" to location.elapsedRealtimeNanos / 1_000_000)),
      address(location))

  /** With `resolveAddress`, the geocoder's address of the fix, when it has one. */
  private fun address(location: Location): TlAddress? {
    if (!sdk.config.geo.resolveAddress || !Geocoder.isPresent()) return null
    @Suppress("DEPRECATION")
    val found = try {
      Geocoder(sdk.context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
    } catch (e: IOException) {
      null
    } ?: return null
    return TlAddress(found.thoroughfare, found.locality, found.adminArea, found.postalCode, found.countryName)
  }

  /** Whether mock detection is on and the platform marks the fix as mock. */
  @Suppress("DEPRECATION")
  fun isMock(location: Location) = sdk.config.geo.filter.mockDetectionLevel > 0 && location.isFromMockProvider

  /**
   * Runs a fix through the pipeline; null when it is rejected: a mock with rejectMockLocations, the
   * last accepted position again unless allowIdenticalLocations, or by the processor. With sparse
   * updates, a `location` is stored and sent only beyond sparseDistanceThreshold of the last one
   * sent or after sparseMaxIdleSeconds; the others still count for the odometer and motion.
   */
  fun process(location: Location, event: String, extras: Map<String, Any?>?, persist: Boolean): TlLocation? {
    val config = sdk.config
    if (config.geo.filter.rejectMockLocations && isMock(location)) {
      sdk.log("fix rejected: mock")
      return null
    }
    val last = lastFix
    if (!config.android.allowIdenticalLocations && last != null && last.latitude == location.latitude &&
        last.longitude == location.longitude) {
      sdk.log("fix rejected: identical")
      return null
    }
    var latitude = location.latitude
    var longitude = location.longitude
    var accuracy = location.accuracy.toDouble()
    if (config.geo.filter.useKalmanFilter) {
      val smoothed = kalman.process(latitude, longitude, accuracy, location.time)
      latitude = smoothed.latitude
      longitude = smoothed.longitude
    }
    val speed = if (location.hasSpeed()) location.speed.toDouble() else -1.0
    val isMoving = sdk.stateManager.isMoving
    val context = if (config.geo.enableAdaptiveMode)
      AdaptiveContext(TraceletSdkSupplier(sdk, 0).invoke() as Double, TraceletSdkSupplier(sdk, 1).invoke() as Boolean,
          ActivityType.valueOf((TraceletSdkSupplier(sdk, 2).invoke() as String).uppercase()), sdk.activity.grade(),
          maxOf(speed, 0.0)) else null
    val processor = processor ?: processorFor().also { processor = it }
    val result = processor.process(latitude, longitude, accuracy, speed, location.time, isMoving, context)
    if (!result.accepted) {
      sdk.log("fix rejected: ${result.reason}")
      return null
    }
    val zoned = sdk.privacyZones.apply(latitude, longitude, accuracy) ?: return null
    latitude = zoned[0]; longitude = zoned[1]; accuracy = zoned[2]
    val odometer = TraceletSdkFunction(sdk, 1).invoke(result.odometerDelta) as Double
    trips.onLocationReceived(latitude, longitude, location.time)
    val described = describe(location, event, extras)
    val tl = described.copy(coords = described.coords.copy(latitude = latitude, longitude = longitude,
        accuracy = accuracy, speed = maxOf(result.effectiveSpeed, 0.0)), odometer = odometer)
    val uuid = tl.uuid
    val sparse = lastSent
    val sent = event != "location" || !config.geo.enableSparseUpdates || sparse == null ||
        location.time - sparse.time >= config.geo.sparseMaxIdleSeconds * 1000 ||
        sparse.distanceTo(location) >= config.geo.sparseDistanceThreshold
    if (sent) {
      lastSent = location
      LocationEngineTask(this, location, event, Ref.BooleanRef(), 0).invoke(
          mapOf("uuid" to uuid, "location" to tl, "persist" to persist))
    }
    lastLocation = tl
    lastFix = location
    sdk.stateManager.lastLocationTimestamp = tl.timestamp
    budget?.processSample(result.effectiveSpeed, location.time / 1000)?.let { adjustment ->
      this.accuracy = adjustment.newDesiredAccuracy
      distanceFilter = adjustment.newDistanceFilter
      if (onFix != null && sdk.stateManager.trackingMode == TlTrackingMode.CONTINUOUS) startUpdates()
    }
    if (sent) TraceletSdkFunction(sdk, 2).invoke(mapOf("event" to event, "location" to tl))
    if (!tl.isMoving) sdk.onStationaryFix(latitude, longitude)
    sdk.geofences.onLocation(tl)
    return tl
  }

  /** Ends the current trip, if any, when motion stops; starts one when it starts. */
  fun onMotionChange(isMoving: Boolean) {
    val last = lastLocation
    trips.onMotionStateChanged(isMoving, last?.coords?.latitude, last?.coords?.longitude,
        System.currentTimeMillis(), sdk.stateManager.odometer.toLong())?.let { sdk.carbon.onTrip(it) }
  }

  companion object {
    private const val EARTH_RADIUS = 6_371_000.0

    /** A time as the plugin writes it: ISO 8601 in UTC with milliseconds. */
    fun timestamp(ms: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(ms))

    /** The save step (LocationEngineTask branch 0): stores the fix as the persistence rules allow. */
    @JvmStatic
    fun saveLocation(engine: LocationEngine, location: Location, eventType: String, stored: Ref.BooleanRef,
                     record: Map<*, *>): Any {
      val tl = record["location"] as TlLocation
      val metadata = JSONObject()
          .put("event", eventType)
          .put("activity", tl.activity?.type)
          .put("confidence", tl.activity?.confidence)
          .put("timestamp", location.time)
          .put("battery", JSONObject().put("level", tl.battery.level).put("isCharging", tl.battery.isCharging))
          .put("odometer", tl.odometer)
          .put("isMock", engine.isMock(location))
      tl.extras?.let { metadata.put("extras", ConfigManager.toJson(it)) }
      val coords = tl.coords
      stored.element = engine.sdk.dispatcher.onLocationUpdate(record["uuid"] as String, coords.latitude,
          coords.longitude, coords.altitude, coords.speed, coords.heading, coords.accuracy, tl.isMoving,
          record["persist"] as Boolean, metadata.toString())
      if (stored.element) engine.sdk.audit.append(record["uuid"] as String)
      if (stored.element) engine.sdk.syncManager.onStored()
      return Unit
    }

    /** A one-shot fix arrived: stored and sent as a `location` event when asked, then answered. */
    @JvmStatic
    fun onLocation(engine: LocationEngine, options: Map<*, *>, callback: (Any?) -> Any?, persist: Boolean, location: Location?): Any {
      if (location == null) {
        return onError(engine, options, persist, callback, TimeoutException("no location"))
      }
      @Suppress("UNCHECKED_CAST")
      val extras = options["extras"] as Map<String, Any?>?
      val tl = if (!persist) engine.describe(location, "getCurrentPosition", extras)
          else engine.process(location, "getCurrentPosition", extras, true)
          ?: return onError(engine, options, persist, callback, IllegalStateException("location rejected by the filter"))
      callback.invoke(Result.success(tl))
      return Unit
    }

    /** A one-shot fix failed: the error code says why. */
    @JvmStatic
    fun onError(engine: LocationEngine, options: Map<*, *>, persist: Boolean, callback: (Any?) -> Any?, e: Exception): Any {
      val code = when (e) {
        is TimeoutException -> "TIMEOUT"
        is SecurityException -> "PERMISSION_DENIED"
        is IllegalStateException -> if ("disabled" in e.message.orEmpty()) "PROVIDER_DISABLED" else "LOCATION_UNAVAILABLE"
        else -> "LOCATION_ERROR"
      }
      callback.invoke(Result.failure<TlLocation>(FlutterError(code, e.message, null)))
      return Unit
    }
  }
}
