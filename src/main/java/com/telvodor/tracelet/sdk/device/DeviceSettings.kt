/*
 * Reports device facts and power state, opens settings screens by action name, and lists the
 * settings that could stop background tracking. screens turns an action name into an ordered list
 * of intents, with the maker's own screen first when the maker is known. open tries that list in
 * order and stops at the first screen that starts. showSettings records the time a screen opened
 * under "settings.seen.<action>" in the SDK's shared preferences, and requestSettings reads that
 * time back. health combines the permission status from sdk.permissions with the location,
 * power-save and battery-optimisation checks.
 */
package com.telvodor.tracelet.sdk.device

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.telvodor.tracelet.TlAuthorizationStatus
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.TraceletSdk
import java.util.Locale

/** The device, its power settings, and the settings screens that keep background tracking alive. */
class DeviceSettings(private val sdk: TraceletSdk) {
  private val context = sdk.context
  /**
   * The PowerManager is looked up again on each access, and the !! throws if the service is
   * missing.
   */
  private val power get() = context.getSystemService(PowerManager::class.java)!!
  private val prefs = context.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE)
  /**
   * Locale.ROOT keeps the lowercasing independent of the device language, so a maker such as
   * "Xiaomi" always becomes the key "xiaomi".
   */
  private val maker get() = Build.MANUFACTURER.lowercase(Locale.ROOT)

  fun deviceInfo(): Map<String, Any?> = mapOf("manufacturer" to Build.MANUFACTURER, "model" to Build.MODEL,
      "osVersion" to Build.VERSION.RELEASE, "platform" to "android", "sdkVersion" to Build.VERSION.SDK_INT.toLong())

  fun sensors(): Map<String, Any?> {
    val sensors = context.getSystemService(SensorManager::class.java)!!
    // A sensor counts as present when the device has a default sensor of that type.
    fun has(type: Int) = sensors.getDefaultSensor(type) != null
    return mapOf("accelerometer" to has(Sensor.TYPE_ACCELEROMETER), "gyroscope" to has(Sensor.TYPE_GYROSCOPE),
        "magnetometer" to has(Sensor.TYPE_MAGNETIC_FIELD), "significantMotion" to has(Sensor.TYPE_SIGNIFICANT_MOTION))
  }

  fun isPowerSaveMode() = power.isPowerSaveMode

  fun isIgnoringBatteryOptimizations() = power.isIgnoringBatteryOptimizations(context.packageName)

  /**
   * Unlike showSettings, this does not record a seen time.
   */
  fun showPowerManager() = open(screens("powerManager"))

  fun openOemSettings() = open(screens("autostart"))

  /** The screens of a named setting, the maker's first; empty for an unknown name. */
  private fun screens(action: String): List<Intent> {
    // The "package:" URI points the request and details screens at this app.
    val pkg = Uri.parse("package:${context.packageName}")
    val platformBattery = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
    // For example, on a Samsung device "powerManager" gives the Samsung battery screen and then
    // the platform list, while "autostart" gives only the platform list, because listOfNotNull
    // drops the missing maker entry.
    return when (action) {
      "powerManager" -> listOfNotNull(BATTERY[maker]?.let { Intent().setComponent(it) }, platformBattery)
      "autostart" -> listOfNotNull(AUTOSTART[maker]?.let { Intent().setComponent(it) }, platformBattery)
      "ignoreBatteryOptimizations" -> listOf(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pkg), platformBattery)
      "location" -> listOf(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
      "app" -> listOf(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg))
      "notification" -> listOf(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
          .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
      "exactAlarm" -> if (Build.VERSION.SDK_INT >= 31) listOf(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, pkg)) else listOf()
      else -> listOf()
    }
  }

  /** Opens the first screen that starts; answers whether one did. */
  private fun open(intents: List<Intent>): Boolean = intents.any {
    // any stops at the first intent that starts without throwing, so later screens are not tried.
    try {
      // NEW_TASK is required because the SDK's context need not be an activity.
      context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      true
    } catch (e: ActivityNotFoundException) {
      false
    } catch (e: SecurityException) {
      false
    }
  }

  /** What showSettings(action) would open, with when it was last shown; null for an unknown action. */
  fun requestSettings(action: String): Map<String, Any?>? {
    // An action with no screens, such as an unknown name, answers null.
    if (screens(action).isEmpty()) return null
    // 0 means never shown, because showSettings stores only a positive current time.
    val lastSeen = prefs.getLong("settings.seen.$action", 0L)
    return mapOf("action" to action, "manufacturer" to Build.MANUFACTURER, "model" to Build.MODEL,
        "version" to Build.VERSION.RELEASE, "seen" to (lastSeen > 0), "lastSeenAt" to lastSeen.takeIf { it > 0 })
  }

  fun showSettings(action: String): Boolean {
    val opened = open(screens(action))
    // The time is stored only when a screen actually opened.
    if (opened) prefs.edit().putLong("settings.seen.$action", System.currentTimeMillis()).apply()
    return opened
  }

  /** Each setting that could stop background tracking, with the reason. */
  fun health(): Map<String, Any?> {
    // The insertion order keeps the issues in the order of the checks below.
    val issues = linkedMapOf<String, String>()
    // Only ALWAYS passes; any other status, such as DENIED or NOT_DETERMINED, is reported as not
    // granted.
    when (sdk.permissions.location()) {
      TlAuthorizationStatus.ALWAYS -> {}
      TlAuthorizationStatus.WHEN_IN_USE -> issues["locationPermission"] = "location is allowed only while the app is in use"
      else -> issues["locationPermission"] = "location permission is not granted"
    }
    if (!context.getSystemService(LocationManager::class.java)!!.isLocationEnabled) {
      issues["locationServices"] = "location services are off"
    }
    if (isPowerSaveMode()) issues["powerSaveMode"] = "power save mode limits location updates in the background"
    if (!isIgnoringBatteryOptimizations()) {
      issues["batteryOptimizations"] = "battery optimisation may stop the app in the background"
    }
    // A maker listed in either table is flagged, for example samsung (battery table only) or
    // oneplus (autostart table only); no check is made whether the app was already allowed there.
    if (maker in AUTOSTART || maker in BATTERY) {
      issues["oemBatteryManager"] = "${Build.MANUFACTURER} stops background apps unless allowed in its settings"
    }
    // healthy is true exactly when none of the checks added an issue.
    return mapOf("healthy" to issues.isEmpty(), "issues" to issues)
  }

  /**
   * The keys must be lowercase to match maker.
   */
  private companion object {
    /** Battery screens of makers known to stop background apps. */
    val BATTERY = mapOf(
        "xiaomi" to ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"),
        "huawei" to ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
        "samsung" to ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
        "oppo" to ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"),
        "vivo" to ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"),
        "asus" to ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings"))

    /** Autostart screens of the same makers. */
    val AUTOSTART = mapOf(
        "xiaomi" to ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        "huawei" to ComponentName("com.huawei.systemmanager",
            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        "oppo" to ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        "vivo" to ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
        "oneplus" to ComponentName("com.oneplus.security",
            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
        "letv" to ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"))
  }
}
