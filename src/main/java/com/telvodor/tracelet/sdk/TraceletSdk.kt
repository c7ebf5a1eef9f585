package com.telvodor.tracelet.sdk

import android.content.Context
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

/** The SDK behind the host API: configuration, state and the engines of the native core. */
class TraceletSdk(context: Context) : TraceletHostApi {
  private val context: Context = context.applicationContext ?: context
  val configManager = ConfigManager(this.context)
  val stateManager = StateManager(this.context)
  val eventSender = TraceletEventSender()

  override fun ready(config: TlConfig, callback: (Result<TlState>) -> Unit) {
    configManager.update(config)
    callback(Result.success(stateManager.toTlState()))
  }

  override fun setConfig(config: TlConfig, callback: (Result<TlState>) -> Unit) {
    configManager.update(config)
    callback(Result.success(stateManager.toTlState()))
  }

  /** Replaces the configuration with the given one; without one, the stored configuration goes. */
  override fun reset(config: TlConfig?, callback: (Result<TlState>) -> Unit) {
    configManager.update(config)
    callback(Result.success(stateManager.toTlState()))
  }

  override fun getState(callback: (Result<TlState>) -> Unit) {
    callback(Result.success(stateManager.toTlState()))
  }

  override fun requestStateFlush() {
    stateManager.flush()
  }

  private fun <T> notYet(method: String, callback: (Result<T>) -> Unit) {
    callback(Result.failure(FlutterError("UNAVAILABLE", "$method is not yet available", null)))
  }

  override fun start(callback: (Result<TlState>) -> Unit) = notYet("start", callback)
  override fun stop(callback: (Result<TlState>) -> Unit) = notYet("stop", callback)
  override fun startGeofences(callback: (Result<TlState>) -> Unit) = notYet("startGeofences", callback)
  override fun startPeriodic(callback: (Result<TlState>) -> Unit) = notYet("startPeriodic", callback)
  override fun changePace(isMoving: Boolean, callback: (Result<Boolean>) -> Unit) = notYet("changePace", callback)
  override fun getCurrentPosition(options: TlCurrentPositionOptions, callback: (Result<TlLocation>) -> Unit) =
      notYet("getCurrentPosition", callback)
  override fun watchPosition(options: TlCurrentPositionOptions, callback: (Result<Long>) -> Unit) =
      notYet("watchPosition", callback)
  override fun stopWatchPosition(watchId: Long, callback: (Result<Unit>) -> Unit) = notYet("stopWatchPosition", callback)
  override fun getLastKnownLocation(callback: (Result<TlLocation?>) -> Unit) = notYet("getLastKnownLocation", callback)
  override fun getOdometer(callback: (Result<Double>) -> Unit) = notYet("getOdometer", callback)
  override fun setOdometer(value: Double, callback: (Result<Double>) -> Unit) = notYet("setOdometer", callback)
  override fun getDeadReckoningState(callback: (Result<Map<String, Any?>?>) -> Unit) =
      notYet("getDeadReckoningState", callback)
  override fun getLocations(query: Map<String, Any?>?, callback: (Result<List<TlLocation>>) -> Unit) =
      notYet("getLocations", callback)
  override fun getCount(callback: (Result<Long>) -> Unit) = notYet("getCount", callback)
  override fun insertLocation(location: Map<String, Any?>, callback: (Result<String>) -> Unit) =
      notYet("insertLocation", callback)
  override fun destroyLocations(callback: (Result<Unit>) -> Unit) = notYet("destroyLocations", callback)
  override fun destroyLocation(uuid: String, callback: (Result<Boolean>) -> Unit) = notYet("destroyLocation", callback)
  override fun destroySyncedLocations(callback: (Result<Long>) -> Unit) = notYet("destroySyncedLocations", callback)
  override fun sync(callback: (Result<List<TlLocation>>) -> Unit) = notYet("sync", callback)
  override fun setDynamicHeaders(headers: Map<String, String>, callback: (Result<Unit>) -> Unit) =
      notYet("setDynamicHeaders", callback)
  override fun setRouteContext(context: Map<String, Any?>, callback: (Result<Unit>) -> Unit) =
      notYet("setRouteContext", callback)
  override fun clearRouteContext(callback: (Result<Unit>) -> Unit) = notYet("clearRouteContext", callback)
  override fun addGeofence(geofence: TlGeofence, callback: (Result<Boolean>) -> Unit) = notYet("addGeofence", callback)
  override fun addGeofences(geofences: List<TlGeofence>, callback: (Result<Boolean>) -> Unit) =
      notYet("addGeofences", callback)
  override fun removeGeofence(identifier: String, callback: (Result<Boolean>) -> Unit) =
      notYet("removeGeofence", callback)
  override fun removeGeofences(identifiers: List<String>?, callback: (Result<Boolean>) -> Unit) =
      notYet("removeGeofences", callback)
  override fun getGeofences(callback: (Result<List<TlGeofence>>) -> Unit) = notYet("getGeofences", callback)
  override fun getGeofence(identifier: String, callback: (Result<TlGeofence?>) -> Unit) = notYet("getGeofence", callback)
  override fun geofenceExists(identifier: String, callback: (Result<Boolean>) -> Unit) =
      notYet("geofenceExists", callback)
  override fun addPrivacyZone(zone: Map<String, Any?>, callback: (Result<Boolean>) -> Unit) =
      notYet("addPrivacyZone", callback)
  override fun addPrivacyZones(zones: List<Map<String, Any?>>, callback: (Result<Boolean>) -> Unit) =
      notYet("addPrivacyZones", callback)
  override fun removePrivacyZone(identifier: String, callback: (Result<Boolean>) -> Unit) =
      notYet("removePrivacyZone", callback)
  override fun removePrivacyZones(callback: (Result<Boolean>) -> Unit) = notYet("removePrivacyZones", callback)
  override fun getPrivacyZones(callback: (Result<List<Map<String, Any?>>>) -> Unit) = notYet("getPrivacyZones", callback)
  override fun verifyAuditTrail(callback: (Result<Map<String, Any?>>) -> Unit) = notYet("verifyAuditTrail", callback)
  override fun getAuditProof(uuid: String, callback: (Result<Map<String, Any?>?>) -> Unit) =
      notYet("getAuditProof", callback)
  override fun log(level: String, message: String, callback: (Result<Unit>) -> Unit) = notYet("log", callback)
  override fun getLog(callback: (Result<String>) -> Unit) = notYet("getLog", callback)
  override fun destroyLog(callback: (Result<Boolean>) -> Unit) = notYet("destroyLog", callback)
  override fun emailLog(email: String, callback: (Result<Boolean>) -> Unit) = notYet("emailLog", callback)
  override fun getPermissionStatus(callback: (Result<TlAuthorizationStatus>) -> Unit) =
      notYet("getPermissionStatus", callback)
  override fun requestPermission(callback: (Result<TlAuthorizationStatus>) -> Unit) = notYet("requestPermission", callback)
  override fun getNotificationPermissionStatus(callback: (Result<TlNotificationAuthorizationStatus>) -> Unit) =
      notYet("getNotificationPermissionStatus", callback)
  override fun requestNotificationPermission(callback: (Result<TlNotificationAuthorizationStatus>) -> Unit) =
      notYet("requestNotificationPermission", callback)
  override fun getMotionPermissionStatus(callback: (Result<TlMotionAuthorizationStatus>) -> Unit) =
      notYet("getMotionPermissionStatus", callback)
  override fun requestMotionPermission(callback: (Result<TlMotionAuthorizationStatus>) -> Unit) =
      notYet("requestMotionPermission", callback)
  override fun requestTemporaryFullAccuracy(purposeKey: String, callback: (Result<Long>) -> Unit) =
      notYet("requestTemporaryFullAccuracy", callback)
  override fun getProviderState(callback: (Result<TlProviderChangeEvent>) -> Unit) = notYet("getProviderState", callback)
  override fun startSchedule(callback: (Result<TlState>) -> Unit) = notYet("startSchedule", callback)
  override fun stopSchedule(callback: (Result<TlState>) -> Unit) = notYet("stopSchedule", callback)
  override fun canScheduleExactAlarms(callback: (Result<Boolean>) -> Unit) = notYet("canScheduleExactAlarms", callback)
  override fun openExactAlarmSettings(callback: (Result<Boolean>) -> Unit) = notYet("openExactAlarmSettings", callback)
  override fun startBackgroundTask(callback: (Result<Long>) -> Unit) = notYet("startBackgroundTask", callback)
  override fun stopBackgroundTask(taskId: Long, callback: (Result<Unit>) -> Unit) = notYet("stopBackgroundTask", callback)
  override fun registerHeadlessTask(callbackDispatcher: Long, callbackHandle: Long, callback2: (Result<Boolean>) -> Unit) =
      notYet("registerHeadlessTask", callback2)
  override fun registerHeadlessHeadersCallback(callbackDispatcher: Long, callbackHandle: Long, callback2: (Result<Boolean>) -> Unit) =
      notYet("registerHeadlessHeadersCallback", callback2)
  override fun registerHeadlessSyncBodyBuilder(callbackDispatcher: Long, callbackHandle: Long, callback2: (Result<Boolean>) -> Unit) =
      notYet("registerHeadlessSyncBodyBuilder", callback2)
  override fun getDeviceInfo(callback: (Result<Map<String, Any?>>) -> Unit) = notYet("getDeviceInfo", callback)
  override fun getSensors(callback: (Result<Map<String, Any?>>) -> Unit) = notYet("getSensors", callback)
  override fun isPowerSaveMode(callback: (Result<Boolean>) -> Unit) = notYet("isPowerSaveMode", callback)
  override fun isIgnoringBatteryOptimizations(callback: (Result<Boolean>) -> Unit) =
      notYet("isIgnoringBatteryOptimizations", callback)
  override fun showPowerManager(callback: (Result<Boolean>) -> Unit) = notYet("showPowerManager", callback)
  override fun openOemSettings(callback: (Result<Boolean>) -> Unit) = notYet("openOemSettings", callback)
  override fun requestSettings(action: String, callback: (Result<Map<String, Any?>?>) -> Unit) =
      notYet("requestSettings", callback)
  override fun showSettings(action: String, callback: (Result<Boolean>) -> Unit) = notYet("showSettings", callback)
  override fun getSettingsHealth(callback: (Result<Map<String, Any?>>) -> Unit) = notYet("getSettingsHealth", callback)
  override fun getAttestationToken(nonce: String, callback: (Result<String>) -> Unit) =
      notYet("getAttestationToken", callback)
  override fun encryptDatabase(callback: (Result<Boolean>) -> Unit) = notYet("encryptDatabase", callback)
  override fun isDatabaseEncrypted(callback: (Result<Boolean>) -> Unit) = notYet("isDatabaseEncrypted", callback)
  override fun getCarbonReport(callback: (Result<Map<String, Any?>>) -> Unit) = notYet("getCarbonReport", callback)
  override fun playSound(sound: String, callback: (Result<Boolean>) -> Unit) = notYet("playSound", callback)
}
