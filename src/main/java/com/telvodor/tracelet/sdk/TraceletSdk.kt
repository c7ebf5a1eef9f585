/*
 * Implements the host API on one shared instance per application context. It wires the
 * preference-backed configuration and state, the native core's database, engine state and
 * dispatcher, and the location, motion, geofence, sync and device helpers, each of which is given
 * this instance. The tracking entry points persist enabled and trackingMode, start the service or
 * the requests, and send enabledchange; startGeofences and startPeriodic first stop the service
 * and tear down earlier requests through stopTracking. While tracking, switchMode moves between
 * modes, and main-looper runnables or an exact alarm drive the periodic fix, the heartbeat and the
 * stop-after-elapsed timeout. The companion holds the singleton and static functions that read
 * state and send events to Dart.
 */
package com.telvodor.tracelet.sdk

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.telvodor.tracelet.FlutterError
import com.telvodor.tracelet.TlAuthorizationStatus
import com.telvodor.tracelet.TlConfig
import com.telvodor.tracelet.TlCurrentPositionOptions
import com.telvodor.tracelet.TlGeofence
import com.telvodor.tracelet.TlLocation
import com.telvodor.tracelet.TlMotionAuthorizationStatus
import com.telvodor.tracelet.TlNotificationAuthorizationStatus
import com.telvodor.tracelet.TlProviderChangeEvent
import com.telvodor.tracelet.TlState
import com.telvodor.tracelet.TraceletHostApi
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import com.telvodor.tracelet.TlHeartbeatEvent
import com.telvodor.tracelet.TlTrackingMode
import com.telvodor.tracelet.sdk.activity.ActivityRecognizer
import com.telvodor.tracelet.sdk.algorithm.GeoUtils
import com.telvodor.tracelet.sdk.device.CarbonReport
import com.telvodor.tracelet.sdk.device.DeviceSettings
import com.telvodor.tracelet.sdk.device.Permissions
import com.telvodor.tracelet.sdk.device.SoundPlayer
import com.telvodor.tracelet.sdk.log.Logger
import com.telvodor.tracelet.sdk.headless.BackgroundTasks
import com.telvodor.tracelet.sdk.headless.HeadlessTask
import com.telvodor.tracelet.sdk.geofence.GeofenceManager
import com.telvodor.tracelet.sdk.location.LocationEngine
import com.telvodor.tracelet.sdk.location.LocationEngineTask
import com.telvodor.tracelet.sdk.motion.SmartMotionCoordinator
import com.telvodor.tracelet.sdk.schedule.Scheduler
import com.telvodor.tracelet.sdk.security.AttestationTokenCache
import com.telvodor.tracelet.sdk.security.AuditManager
import com.telvodor.tracelet.sdk.security.DatabaseKeyStore
import com.telvodor.tracelet.sdk.security.PrivacyZoneManager
import com.telvodor.tracelet.sdk.service.AlarmReceiver
import com.telvodor.tracelet.sdk.service.LocationService
import com.telvodor.tracelet.sdk.sync.SyncManager
import com.telvodor.tracelet.sdk.wrapper.PlayServicesProvider
import com.telvodor.tracelet.sdk.wrapper.TraceletServicesProvider
import java.io.File
import org.json.JSONObject
import uniffi.tracelet_core.DatabaseManager
import uniffi.tracelet_core.EngineState
import uniffi.tracelet_core.EventDispatcher
import uniffi.tracelet_core.Tracelet_coreKt

/** The SDK behind the host API: configuration, state and the engines of the native core. */
class TraceletSdk(context: Context) : TraceletHostApi {
  /**
   * applicationContext can be null, hence the fallback; holding the application context keeps this
   * long-lived instance from holding on to an activity.
   */
  val context: Context = context.applicationContext ?: context
  val configManager = ConfigManager(this.context)
  val stateManager = StateManager(this.context)
  val eventSender = TraceletEventSender()
  val handler = Handler(Looper.getMainLooper())
  val provider: TraceletServicesProvider = PlayServicesProvider.forDevice(this.context)
  /**
   * The database lives in the app's private files directory, at a fixed name.
   */
  val database = DatabaseManager(File(this.context.filesDir, "tracelet.db").path)
  val engineState = EngineState()
  /**
   * The dispatcher is built on the same database and engineState instances that the rest of the
   * SDK uses.
   */
  val dispatcher = EventDispatcher(database, engineState)
  /**
   * Helpers from here on receive this while construction is still running, and properties
   * initialise in declaration order, so a helper that reads a later property in its own
   * constructor would find it null.
   */
  val databaseKey = DatabaseKeyStore(this)
  val privacyZones = PrivacyZoneManager(this)
  val audit = AuditManager(this)
  val attestation = AttestationTokenCache(this)
  val locationEngine = LocationEngine(this)
  val motion = SmartMotionCoordinator(this)
  val logger = Logger(this)
  val permissions = Permissions(this)
  val deviceSettings = DeviceSettings(this)
  val sounds = SoundPlayer()
  val carbon = CarbonReport()
  val scheduler = Scheduler(this)
  val backgroundTasks = BackgroundTasks(this)
  /**
   * Once this runs, the event sender routes events to the headless task whenever no flutterApi is
   * attached.
   */
  val headless = HeadlessTask(this.context).also { eventSender.headless = it::send }
  val activity = ActivityRecognizer(this)
  val geofences = GeofenceManager(this)
  val syncManager = SyncManager(this)

  /** The configuration that ready set; methods that need one fail without it. */
  val config: TlConfig
    get() = configManager.config ?: throw FlutterError("NOT_READY", "ready has not been called with a configuration", null)

  /** Whether the activity the plugin is attached to is resumed; the running service's notification follows it. */
  var activityResumed = false
    set(value) {
      // The field is set before the notification is refreshed, so showNotification sees the new
      // value. When no service is running, running is null and nothing is refreshed.
      field = value
      LocationService.running?.showNotification(this)
    }

  /**
   * A latitude and longitude pair set by watchStationary and cleared by switchMode; while it is
   * null, leaveStationary answers false.
   */
  private var stationaryAnchor: DoubleArray? = null
  /**
   * Interval, accuracy and wake flag are stored by periodic() and read again by takePeriodicFix on
   * every tick.
   */
  private var periodicInterval = 0L
  private var periodicAccuracy = 0
  private var periodicWakes = false
  /**
   * The same runnable instance is posted and later removed, and handler.removeCallbacks matches by
   * identity, so a new runnable must not be built per post.
   */
  private val periodicTick = TraceletSdkRunnable(callback { takePeriodicFix() }, 1)
  private val heartbeatTick = TraceletSdkRunnable(callback { heartbeat() }, 0)
  /**
   * A getter, so each read builds the PendingIntent again. With the same request code, component
   * and action, it matches the alarm set earlier, which is how cancelPeriodic cancels what
   * takePeriodicFix scheduled.
   */
  private val periodicAlarm get() = PendingIntent.getBroadcast(context, 2,
      Intent(context, AlarmReceiver::class.java).setAction(AlarmReceiver.ACTION_PERIODIC),
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
  /**
   * Holds the posted timeout runnable so that startTimers and stopTracking can remove it later.
   */
  private var stopAfterElapsed: Runnable? = null

  init {
    // A configuration stored before a restart reaches the native engine as soon as the SDK is
    // built, before ready is called again.
    configManager.config?.let { applyEngineConfig(it) }
  }

  /** The native engine config from a TlConfig; its HTTP maps hold text values. */
  private fun applyEngineConfig(config: TlConfig) {
    // The http object is required here, since getJSONObject throws when it is absent.
    val json = ConfigManager.toJson(config) as JSONObject
    val http = json.getJSONObject("http")
    for (name in listOf("headers", "params", "extras")) {
      val map = http.optJSONObject(name) ?: continue
      // Keys are copied to a list before values are rewritten. Each value becomes its text: a
      // number 5 becomes "5", true becomes "true", and a JSON null becomes the text "null".
      map.keys().asSequence().toList().forEach { map.put(it, map.get(it).toString()) }
    }
    engineState.updateConfigFromJson(json.toString())
  }

  private fun configured(config: TlConfig?, callback: (Result<TlState>) -> Unit) {
    // Only reset can pass a null config. When one is passed while tracking is enabled, tracking
    // stops first and the stop's answer is discarded.
    if (config == null && stateManager.enabled) stop { }
    // The remote config fetch runs after apply, so the local configuration is already stored when
    // it starts.
    apply(config)
    syncManager.fetchRemoteConfig()
    callback(Result.success(TraceletSdkSupplier(this, 3).invoke() as TlState))
  }

  /** Takes a configuration: persisted, given to the native engine, and to tracking at once. */
  fun apply(config: TlConfig?) {
    // update also runs with null, but the engine config and encryption steps only run for a
    // non-null config. This method can switch database encryption on but never off.
    configManager.update(config)
    config?.let { applyEngineConfig(it) }
    if (config?.security?.encryptDatabase == true) databaseKey.enable()
    // The task receives the current enabled flag, so a configuration change while tracking is off
    // gets false.
    LocationEngineTask(locationEngine, eventSender, stateManager, configManager, 2).invoke(stateManager.enabled)
  }

  override fun ready(config: TlConfig, callback: (Result<TlState>) -> Unit) = configured(config, callback)

  override fun setConfig(config: TlConfig, callback: (Result<TlState>) -> Unit) = configured(config, callback)

  /** Replaces the configuration with the given one; without one, the stored configuration goes and tracking stops. */
  override fun reset(config: TlConfig?, callback: (Result<TlState>) -> Unit) = configured(config, callback)

  override fun getState(callback: (Result<TlState>) -> Unit) {
    callback(Result.success(TraceletSdkSupplier(this, 3).invoke() as TlState))
  }

  override fun requestStateFlush() {
    stateManager.flush()
  }

  /** Continuous tracking in the foreground service, starting in the configured motion state. */
  override fun start(callback: (Result<TlState>) -> Unit) {
    // Reading config first throws NOT_READY before any state has changed.
    val config = config
    // isMoving is seeded from the configuration only when tracking was off; calling start while
    // already enabled keeps the current motion state.
    if (!stateManager.enabled) stateManager.isMoving = config.motion.isMoving
    stateManager.enabled = true
    stateManager.trackingMode = TlTrackingMode.CONTINUOUS
    startLocationService(LocationService.intent(context))
    startTimers()
    eventSender.send("enabledchange", true)
    getState(callback)
  }

  /** Starts the location service, in the foreground while it shows its notification. */
  private fun startLocationService(service: Intent) {
    // Android requires a service started with startForegroundService to call startForeground soon
    // after, so this choice must match what the service does.
    if (LocationService.foreground(this)) context.startForegroundService(service) else context.startService(service)
  }

  override fun stop(callback: (Result<TlState>) -> Unit) {
    // Only enabled is cleared; trackingMode, isMoving and the odometer keep their values for the
    // next start.
    stateManager.enabled = false
    context.stopService(LocationService.intent(context))
    stopTracking()
    eventSender.send("enabledchange", false)
    getState(callback)
  }

  /** Geofences only: no location requests of its own, passive fixes reach the geofences. */
  override fun startGeofences(callback: (Result<TlState>) -> Unit) {
    // A bare config read, used only so that the call fails with NOT_READY when no configuration is
    // stored; changePace and insertLocation do the same.
    config
    context.stopService(LocationService.intent(context))
    stopTracking()
    stateManager.enabled = true
    stateManager.trackingMode = TlTrackingMode.STATIONARY_GEOFENCES
    geofences.startUpdates()
    eventSender.send("enabledchange", true)
    getState(callback)
  }

  /**
   * One fix every periodicLocationInterval seconds at periodicDesiredAccuracy; with
   * periodicUseForegroundService inside the foreground service, with its notification.
   */
  override fun startPeriodic(callback: (Result<TlState>) -> Unit) {
    // geo is read before anything is stopped, so a missing configuration throws while tracking is
    // still untouched.
    val geo = config.geo
    context.stopService(LocationService.intent(context))
    stopTracking()
    locationEngine.configure()
    stateManager.enabled = true
    stateManager.trackingMode = TlTrackingMode.STATIONARY_PERIODIC
    if (config.android.periodicUseForegroundService) {
      startLocationService(LocationService.intent(context).putExtra(LocationService.PERIODIC, true))
    }
    // wakes is false here, so fixes in periodic tracking never feed the motion coordinator.
    periodic(geo.periodicLocationInterval, geo.periodicDesiredAccuracy.raw, false)
    startTimers()
    eventSender.send("enabledchange", true)
    getState(callback)
  }

  override fun changePace(isMoving: Boolean, callback: (Result<Boolean>) -> Unit) {
    config
    motion.force(isMoving)
    // Answers true in every case once the configuration check passes.
    callback(Result.success(true))
  }

  override fun getCurrentPosition(options: TlCurrentPositionOptions, callback: (Result<TlLocation>) -> Unit) {
    val settings = positionOptions(options)
    @Suppress("UNCHECKED_CAST")
    locationEngine.getCurrentPosition(settings) { callback(it as Result<TlLocation>) }
  }

  /** The options as LocationEngine reads them; NOT_READY without a configuration. */
  private fun positionOptions(options: TlCurrentPositionOptions): Map<String, Any?> {
    val config = config
    // desiredAccuracy falls back to the configured one; every other option passes through as
    // given, nulls included.
    return mapOf(
        "desiredAccuracy" to (options.desiredAccuracy ?: config.geo.desiredAccuracy).raw, "timeout" to options.timeout,
        "maximumAge" to options.maximumAge, "persist" to options.persist, "samples" to options.samples,
        "extras" to options.extras)
  }

  override fun watchPosition(options: TlCurrentPositionOptions, callback: (Result<Long>) -> Unit) {
    callback(Result.success(locationEngine.watchPosition(positionOptions(options))))
  }

  override fun stopWatchPosition(watchId: Long, callback: (Result<Unit>) -> Unit) {
    // When stopWatchPosition answers false, the caller gets an UNKNOWN_WATCH error naming the id.
    callback(if (locationEngine.stopWatchPosition(watchId)) Result.success(Unit)
        else Result.failure(FlutterError("UNKNOWN_WATCH", "no watch with id $watchId", null)))
  }

  override fun getLastKnownLocation(callback: (Result<TlLocation?>) -> Unit) {
    locationEngine.lastKnownLocation { callback(Result.success(it)) }
  }

  override fun getDeadReckoningState(callback: (Result<Map<String, Any?>?>) -> Unit) {
    callback(Result.success(locationEngine.deadReckoningState()))
  }

  override fun getOdometer(callback: (Result<Double>) -> Unit) {
    callback(Result.success(TraceletSdkSupplier(this, 4).invoke() as Double))
  }

  override fun setOdometer(value: Double, callback: (Result<Double>) -> Unit) {
    callback(Result.success(TraceletSdkFunction(this, 0).invoke(value) as Double))
  }

  /** Switches the location requests to a tracking mode. */
  fun switchMode(mode: TlTrackingMode) {
    // The new mode is persisted before any requests change. Periodic fixes and the anchor are
    // cleared for every mode, so a stale circle from an earlier stationary stay is never reused.
    stateManager.trackingMode = mode
    cancelPeriodic()
    stationaryAnchor = null
    when (mode) {
      TlTrackingMode.CONTINUOUS -> locationEngine.startUpdates()
      TlTrackingMode.STATIONARY_GEOFENCES -> {
        // With a last location, its coordinates go to TraceletSdkDoubleFunction. Without one,
        // updates start at stationaryRadius with the geofence accuracy setting.
        val last = locationEngine.lastLocation
        if (last != null) TraceletSdkDoubleFunction(this, 0).invoke(last.coords.latitude, last.coords.longitude)
        else locationEngine.startUpdates(config.geo.stationaryRadius, geofences.highAccuracy)
      }
      TlTrackingMode.STATIONARY_PERIODIC -> {
        // Continuous updates stop, and periodic fixes take over with wakes set to true, so each
        // fix's speed can start motion again.
        locationEngine.stopUpdates()
        periodic(config.motion.stationaryPeriodicInterval, config.motion.stationaryPeriodicAccuracy.raw, true)
      }
    }
  }

  /** A fix of continuous updates while stationary in geofence mode: leaving the radius is motion. */
  fun onStationaryFix(latitude: Double, longitude: Double) {
    // Fixes that arrive in any other mode are ignored.
    if (stateManager.trackingMode == TlTrackingMode.STATIONARY_GEOFENCES) {
      TraceletSdkDoubleFunction(this, 1).invoke(latitude, longitude)
    }
  }

  /** Ends the requests and timers of tracking; the state stays as it is. */
  fun stopTracking() {
    // Every request and timer is torn down, but no stored state is touched. cancelPeriodic covers
    // both the handler tick and the exact alarm.
    locationEngine.stopUpdates()
    geofences.stopUpdates()
    motion.stop()
    activity.stop()
    cancelPeriodic()
    handler.removeCallbacks(heartbeatTick)
    stopAfterElapsed?.let { handler.removeCallbacks(it) }
  }

  /** A fix every interval; while stationary (not in periodic tracking) their speed may wake motion. */
  private fun periodic(intervalSeconds: Long, accuracy: Int, wakes: Boolean) {
    periodicInterval = intervalSeconds
    periodicAccuracy = accuracy
    periodicWakes = wakes
    // The first fix is taken at once. For example, an interval of 300 takes a fix now and
    // schedules the next one 300000 ms later.
    takePeriodicFix()
  }

  /** Takes a periodic fix and sets the next: an alarm with periodicUseExactAlarms, else the main looper's timer. */
  fun takePeriodicFix() {
    // The next tick is scheduled right after the request is made, not when the fix arrives.
    locationEngine.requestSingleFix(periodicAccuracy) { location ->
      if (periodicWakes) motion.onSpeed(location.speed.toDouble())
      locationEngine.process(location, "location", null, true)
    }
    // An interval of zero or less gives a single fix with no repeat.
    if (periodicInterval <= 0) return
    if (config.android.periodicUseExactAlarms) {
      // The trigger time is wall-clock milliseconds. The alarm reaches AlarmReceiver with
      // ACTION_PERIODIC, unlike the handler timer, which only runs while this process is alive.
      scheduler.setAlarm(System.currentTimeMillis() + periodicInterval * 1000, periodicAlarm, true)
    } else {
      handler.postDelayed(periodicTick, periodicInterval * 1000)
    }
  }

  private fun cancelPeriodic() {
    // Both the handler tick and the alarm are cancelled, whichever one was actually set;
    // AlarmManager.cancel does nothing when no alarm matches.
    handler.removeCallbacks(periodicTick)
    context.getSystemService(AlarmManager::class.java)!!.cancel(periodicAlarm)
  }

  private fun startTimers() {
    val app = config.app
    activity.start()
    // Any pending heartbeat is removed before a new one is posted, so calling startTimers again
    // never leaves two heartbeat chains running.
    handler.removeCallbacks(heartbeatTick)
    if (app.heartbeatInterval > 0) handler.postDelayed(heartbeatTick, app.heartbeatInterval * 1000)
    stopAfterElapsed?.let { handler.removeCallbacks(it) }
    // Minutes are converted to milliseconds as a Long: for example, 30 minutes gives 1800000 ms.
    val minutes = config.geo.stopAfterElapsedMinutes.toInt()
    if (minutes > 0) {
      stopAfterElapsed = SystemUiRunnable(this, minutes, 0).also { handler.postDelayed(it, minutes * 60_000L) }
    }
  }

  private fun heartbeat() {
    (TraceletSdkSupplier(this, 5).invoke() as TlLocation?)?.let {
      TraceletSdkFunction(this, 4).invoke(mapOf("location" to it))
    }
    // The chain re-posts itself with the current configured interval, so an interval change
    // applies from the next tick, and an interval of 0 ends the chain.
    if (config.app.heartbeatInterval > 0) handler.postDelayed(heartbeatTick, config.app.heartbeatInterval * 1000)
  }

  fun log(message: String) {
    logger.log("INFO", message)
  }

  /**
   * Calls wrapped in runCatching turn thrown exceptions into failure results; calls answered with
   * Result.success directly let exceptions escape to the caller.
   */
  override fun getLocations(query: Map<String, Any?>?, callback: (Result<List<TlLocation>>) -> Unit) =
      callback(runCatching { syncManager.getLocations(query) })
  override fun getCount(callback: (Result<Long>) -> Unit) = callback(runCatching { syncManager.count() })
  override fun insertLocation(location: Map<String, Any?>, callback: (Result<String>) -> Unit) =
      callback(runCatching { config; syncManager.insert(location) })
  override fun destroyLocations(callback: (Result<Unit>) -> Unit) = callback(runCatching { database.destroyLocations() })
  override fun destroyLocation(uuid: String, callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { syncManager.destroy(uuid) })
  /** Uploaded rows are destroyed as soon as the server accepts them, so no synced row is left to remove. */
  override fun destroySyncedLocations(callback: (Result<Long>) -> Unit) = callback(Result.success(0L))
  override fun sync(callback: (Result<List<TlLocation>>) -> Unit) = syncManager.sync(callback)
  override fun setDynamicHeaders(headers: Map<String, String>, callback: (Result<Unit>) -> Unit) =
      callback(Result.success(engineState.setDynamicHeaders(headers)))
  override fun setRouteContext(context: Map<String, Any?>, callback: (Result<Unit>) -> Unit) =
      callback(Result.success(engineState.setRouteContext(JSONObject(context).toString())))
  override fun clearRouteContext(callback: (Result<Unit>) -> Unit) = callback(Result.success(engineState.setRouteContext(null)))
  override fun addGeofence(geofence: TlGeofence, callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { this.geofences.add(listOf(geofence)) })
  override fun addGeofences(geofences: List<TlGeofence>, callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { this.geofences.add(geofences) })
  override fun removeGeofence(identifier: String, callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { geofences.remove(listOf(identifier)) })
  override fun removeGeofences(identifiers: List<String>?, callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { geofences.remove(identifiers) })
  override fun getGeofences(callback: (Result<List<TlGeofence>>) -> Unit) = callback(Result.success(geofences.all()))
  override fun getGeofence(identifier: String, callback: (Result<TlGeofence?>) -> Unit) =
      callback(Result.success(geofences.get(identifier)))
  override fun geofenceExists(identifier: String, callback: (Result<Boolean>) -> Unit) =
      callback(Result.success(geofences.get(identifier) != null))
  override fun addPrivacyZone(zone: Map<String, Any?>, callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { privacyZones.add(listOf(zone)) })
  override fun addPrivacyZones(zones: List<Map<String, Any?>>, callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { privacyZones.add(zones) })
  override fun removePrivacyZone(identifier: String, callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { privacyZones.remove(identifier) })
  override fun removePrivacyZones(callback: (Result<Boolean>) -> Unit) = callback(runCatching { privacyZones.clear() })
  override fun getPrivacyZones(callback: (Result<List<Map<String, Any?>>>) -> Unit) =
      callback(runCatching { privacyZones.list() })
  override fun verifyAuditTrail(callback: (Result<Map<String, Any?>>) -> Unit) = callback(runCatching { audit.verify() })
  override fun getAuditProof(uuid: String, callback: (Result<Map<String, Any?>?>) -> Unit) =
      callback(runCatching { audit.proof(uuid) })
  override fun log(level: String, message: String, callback: (Result<Unit>) -> Unit) = callback(Result.success(logger.log(level, message)))
  override fun getLog(callback: (Result<String>) -> Unit) = callback(Result.success(logger.text()))
  override fun destroyLog(callback: (Result<Boolean>) -> Unit) = callback(Result.success(logger.clear()))
  override fun emailLog(email: String, callback: (Result<Boolean>) -> Unit) = callback(Result.success(logger.email(email)))
  override fun getPermissionStatus(callback: (Result<TlAuthorizationStatus>) -> Unit) =
      callback(Result.success(permissions.location()))
  override fun requestPermission(callback: (Result<TlAuthorizationStatus>) -> Unit) = permissions.requestLocation(callback)
  override fun getNotificationPermissionStatus(callback: (Result<TlNotificationAuthorizationStatus>) -> Unit) =
      callback(Result.success(permissions.notification()))
  override fun requestNotificationPermission(callback: (Result<TlNotificationAuthorizationStatus>) -> Unit) =
      permissions.requestNotification(callback)
  override fun getMotionPermissionStatus(callback: (Result<TlMotionAuthorizationStatus>) -> Unit) =
      callback(Result.success(permissions.motion()))
  override fun requestMotionPermission(callback: (Result<TlMotionAuthorizationStatus>) -> Unit) =
      permissions.requestMotion(callback)
  override fun requestTemporaryFullAccuracy(purposeKey: String, callback: (Result<Long>) -> Unit) =
      permissions.requestFullAccuracy(callback)
  override fun getProviderState(callback: (Result<TlProviderChangeEvent>) -> Unit) = callback(Result.success(permissions.providerState()))
  override fun startSchedule(callback: (Result<TlState>) -> Unit) = callback(runCatching { scheduler.start() })
  override fun stopSchedule(callback: (Result<TlState>) -> Unit) = callback(runCatching { scheduler.stop() })
  override fun canScheduleExactAlarms(callback: (Result<Boolean>) -> Unit) =
      callback(Result.success(scheduler.canScheduleExactAlarms()))
  override fun openExactAlarmSettings(callback: (Result<Boolean>) -> Unit) =
      callback(runCatching { scheduler.openExactAlarmSettings() })
  override fun startBackgroundTask(callback: (Result<Long>) -> Unit) = callback(Result.success(backgroundTasks.start()))
  override fun stopBackgroundTask(taskId: Long, callback: (Result<Unit>) -> Unit) =
      callback(Result.success(backgroundTasks.stop(taskId)))
  override fun registerHeadlessTask(callbackDispatcher: Long, callbackHandle: Long, callback: (Result<Boolean>) -> Unit) =
      callback(Result.success(headless.register(callbackDispatcher, callbackHandle)))
  override fun registerHeadlessHeadersCallback(callbackDispatcher: Long, callbackHandle: Long, callback: (Result<Boolean>) -> Unit) =
      callback(Result.success(true).also { syncManager.register(SyncManager.HEADERS, callbackHandle); headless.registerDispatcher(callbackDispatcher) })
  override fun registerHeadlessSyncBodyBuilder(callbackDispatcher: Long, callbackHandle: Long, callback: (Result<Boolean>) -> Unit) =
      callback(Result.success(true).also { syncManager.register(SyncManager.BODY_BUILDER, callbackHandle); headless.registerDispatcher(callbackDispatcher) })
  override fun getDeviceInfo(callback: (Result<Map<String, Any?>>) -> Unit) = callback(Result.success(deviceSettings.deviceInfo()))
  override fun getSensors(callback: (Result<Map<String, Any?>>) -> Unit) = callback(Result.success(deviceSettings.sensors()))
  override fun isPowerSaveMode(callback: (Result<Boolean>) -> Unit) = callback(Result.success(deviceSettings.isPowerSaveMode()))
  override fun isIgnoringBatteryOptimizations(callback: (Result<Boolean>) -> Unit) =
      callback(Result.success(deviceSettings.isIgnoringBatteryOptimizations()))
  override fun showPowerManager(callback: (Result<Boolean>) -> Unit) = callback(Result.success(deviceSettings.showPowerManager()))
  override fun openOemSettings(callback: (Result<Boolean>) -> Unit) = callback(Result.success(deviceSettings.openOemSettings()))
  override fun requestSettings(action: String, callback: (Result<Map<String, Any?>?>) -> Unit) =
      callback(Result.success(deviceSettings.requestSettings(action)))
  override fun showSettings(action: String, callback: (Result<Boolean>) -> Unit) = callback(Result.success(deviceSettings.showSettings(action)))
  override fun getSettingsHealth(callback: (Result<Map<String, Any?>>) -> Unit) = callback(Result.success(deviceSettings.health()))
  override fun getAttestationToken(nonce: String, callback: (Result<String>) -> Unit) =
      attestation.token(nonce, callback)
  override fun encryptDatabase(callback: (Result<Boolean>) -> Unit) = callback(runCatching { databaseKey.enable() })
  override fun isDatabaseEncrypted(callback: (Result<Boolean>) -> Unit) = callback(Result.success(databaseKey.encrypted))
  override fun getCarbonReport(callback: (Result<Map<String, Any?>>) -> Unit) = callback(Result.success(carbon.report()))
  override fun playSound(sound: String, callback: (Result<Boolean>) -> Unit) = callback(Result.success(sounds.play(sound)))

  companion object {
    // Read and replaced only inside the synchronized getInstance.
    private var instance: TraceletSdk? = null

    init {
      // Runs when the class is first initialised, before any instance builds the native
      // DatabaseManager or EngineState.
      Tracelet_coreKt.uniffiEnsureInitialized()
    }

    /** The one SDK of the application, which the plugin and the service share. */
    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): TraceletSdk {
      val app = context.applicationContext ?: context
      // An instance is reused only for the identical application context object; otherwise a new
      // SDK replaces it.
      return instance?.takeIf { it.context === app } ?: TraceletSdk(app).also { instance = it }
    }

    // Adapts a no-argument body to the (Any?) -> Any? shape; the argument is ignored and the
    // body's Unit is returned.
    private fun callback(body: () -> Unit): (Any?) -> Any? = { body() }

    // The !! throws if the battery service is unavailable.
    private fun batteryManager(sdk: TraceletSdk) = sdk.context.getSystemService(BatteryManager::class.java)!!

    /** Battery level, 0 to 1, or -1 when unknown. */
    @JvmStatic
    fun batteryLevel(sdk: TraceletSdk): Any {
      val capacity = batteryManager(sdk).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
      // A capacity of 85 gives 0.85; any value outside 0 to 100 answers -1.0.
      return if (capacity in 0..100) capacity / 100.0 else -1.0
    }

    /** Whether the device is charging. */
    @JvmStatic
    fun isCharging(sdk: TraceletSdk): Any = batteryManager(sdk).isCharging

    /** The recognised activity; without one, what the motion state suggests: still, on foot, or in a vehicle by speed. */
    @JvmStatic
    fun currentActivity(sdk: TraceletSdk): Any = sdk.activity.current ?: when {
      // When moving with no last location, speed counts as 0.0, which gives on_foot; a last speed
      // of 6.2 gives in_vehicle.
      !sdk.stateManager.isMoving -> "still"
      (sdk.locationEngine.lastLocation?.coords?.speed ?: 0.0) >= 5.0 -> "in_vehicle"
      else -> "on_foot"
    }

    /** The plugin's state. */
    @JvmStatic
    fun currentState(sdk: TraceletSdk): Any = sdk.stateManager.toTlState()

    /** The odometer in metres. */
    @JvmStatic
    fun currentOdometer(sdk: TraceletSdk): Any = sdk.stateManager.odometer

    /** The last location, or null. */
    @JvmStatic
    fun lastLocation(sdk: TraceletSdk): Any? = sdk.locationEngine.lastLocation

    /** Sets the odometer and answers it. */
    @JvmStatic
    fun storeOdometer(sdk: TraceletSdk, value: Double): Any {
      // The setter persists the value in the background through save().
      sdk.stateManager.odometer = value
      return value
    }

    /** Adds an accepted fix's distance to the odometer and answers the new value. */
    @JvmStatic
    fun addDistance(sdk: TraceletSdk, delta: Double): Any = storeOdometer(sdk, sdk.stateManager.odometer + delta)

    /** Sends a processed fix to Dart: {event, location}. */
    @JvmStatic
    fun sendLocation(sdk: TraceletSdk, record: Map<*, *>): Any {
      // The cast throws if the record has no location or holds another type.
      val location = record["location"] as TlLocation
      sdk.eventSender.send("location", location)
      return location
    }

    /** A change of the moving state: persisted, the trip updated, a motionchange event sent. */
    @JvmStatic
    fun changeMotion(sdk: TraceletSdk, isMoving: Boolean): Any {
      // The moving state is persisted before the engine and Dart hear of it. With no last
      // location, motionchange is sent with a null value.
      sdk.stateManager.isMoving = isMoving
      sdk.locationEngine.onMotionChange(isMoving)
      val last = sdk.locationEngine.lastLocation
      sdk.eventSender.send("motionchange", last?.copy(isMoving = isMoving, event = "motionchange"))
      return isMoving
    }

    /** Sends a heartbeat with the last location: {location}. */
    @JvmStatic
    fun sendHeartbeat(sdk: TraceletSdk, record: Map<*, *>): Any {
      val event = TlHeartbeatEvent(record["location"] as TlLocation)
      sdk.eventSender.send("heartbeat", event)
      return event
    }

    /** Stationary in geofence mode: watches a circle of stationaryRadius around the point. */
    @JvmStatic
    fun watchStationary(sdk: TraceletSdk, latitude: Double, longitude: Double): Any {
      // The anchor is stored before updates start, so the first fix from them can already be
      // checked by leaveStationary.
      sdk.stationaryAnchor = doubleArrayOf(latitude, longitude)
      sdk.locationEngine.startUpdates(sdk.config.geo.stationaryRadius, sdk.geofences.highAccuracy)
      return Unit
    }

    /** A fix outside the stationary circle: motion starts. Answers whether it left. */
    @JvmStatic
    fun leaveStationary(sdk: TraceletSdk, latitude: Double, longitude: Double): Any {
      val anchor = sdk.stationaryAnchor ?: return false
      // The haversine distance is compared with stationaryRadius: for example, a distance of 80
      // against a radius of 50 counts as leaving and forces moving, while 30 does not.
      val left = GeoUtils.INSTANCE.haversine(anchor[0], anchor[1], latitude, longitude) > sdk.config.geo.stationaryRadius
      if (left) sdk.motion.force(true)
      return left
    }

    /** stopAfterElapsedMinutes ran out: tracking stops. */
    @JvmStatic
    fun stopAfterElapsed(sdk: TraceletSdk, minutes: Int) {
      sdk.log("stopping after $minutes minutes")
      // The state answered by stop is discarded.
      sdk.stop { }
    }

    /** The heartbeat timer fired. */
    @JvmStatic
    fun heartbeatFired(callback: (Any?) -> Any?) {
      // The timer callbacks take no value, so null is passed; periodicFired and delayedStopFired
      // work the same way.
      callback.invoke(null)
    }

    /** The periodic fix timer fired. */
    @JvmStatic
    fun periodicFired(callback: (Any?) -> Any?) {
      callback.invoke(null)
    }

    /** A delayed stop (stationary after slowing, or after the stop timeout) fell due. */
    @JvmStatic
    fun delayedStopFired(callback: (Any?) -> Any?) {
      callback.invoke(null)
    }
  }
}
