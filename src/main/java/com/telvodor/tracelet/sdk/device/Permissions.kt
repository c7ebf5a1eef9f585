package com.telvodor.tracelet.sdk.device

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import com.telvodor.tracelet.TlAuthorizationRequest
import com.telvodor.tracelet.TlAuthorizationStatus
import com.telvodor.tracelet.TlMotionAuthorizationStatus
import com.telvodor.tracelet.TlNotificationAuthorizationStatus
import com.telvodor.tracelet.TlProviderChangeEvent
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.TraceletSdk

/**
 * Location, notification and motion permissions, and the state of the location providers.
 * Requests go through [activity] and answer when its result arrives ([onRequestPermissionsResult]);
 * without an activity a request answers the current status. Statuses are mapped by name: a
 * permission not granted is NOT_DETERMINED before any denial, DENIED after one, DENIED_FOREVER
 * after two (then no prompt is shown).
 */
class Permissions(private val sdk: TraceletSdk) {
  /**
   * The activity that shows the prompts, set by an activity binding; prompts still open when it
   * goes answer the current status.
   */
  var activity: Activity? = null
    set(value) {
      field = value
      if (value == null) pending.keys.toList().forEach { onRequestPermissionsResult(it, IntArray(0)) }
    }
  private val context = sdk.context
  private val prefs = context.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE)
  private val pending = mutableMapOf<Int, (IntArray) -> Unit>()
  private var nextCode = 0x7400
  private var lastProviders = providerState()

  init {
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) = providersChanged()
    }
    val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
    if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    else context.registerReceiver(receiver, filter)
  }

  private fun granted(permission: String) = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

  private fun denials(key: String) = prefs.getInt("permission.denials.$key", 0)

  /** GRANTED, or the name of the shared not-granted status. */
  private fun state(key: String, vararg permissions: String) = when {
    permissions.any(::granted) -> "GRANTED"
    denials(key) >= 2 -> "DENIED_FOREVER"
    denials(key) == 1 -> "DENIED"
    else -> "NOT_DETERMINED"
  }

  fun location(): TlAuthorizationStatus {
    val state = state(LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    return when {
      state != "GRANTED" -> TlAuthorizationStatus.valueOf(state)
      Build.VERSION.SDK_INT < 29 || granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> TlAuthorizationStatus.ALWAYS
      else -> TlAuthorizationStatus.WHEN_IN_USE
    }
  }

  fun notification(): TlNotificationAuthorizationStatus {
    if (Build.VERSION.SDK_INT < 33) {
      val enabled = context.getSystemService(NotificationManager::class.java)!!.areNotificationsEnabled()
      return if (enabled) TlNotificationAuthorizationStatus.AUTHORIZED else TlNotificationAuthorizationStatus.DENIED
    }
    val state = state(NOTIFICATION, Manifest.permission.POST_NOTIFICATIONS)
    return if (state == "GRANTED") TlNotificationAuthorizationStatus.AUTHORIZED else TlNotificationAuthorizationStatus.valueOf(state)
  }

  fun motion(): TlMotionAuthorizationStatus {
    if (Build.VERSION.SDK_INT < 29) return TlMotionAuthorizationStatus.AUTHORIZED
    val state = state(MOTION, Manifest.permission.ACTIVITY_RECOGNITION)
    return if (state == "GRANTED") TlMotionAuthorizationStatus.AUTHORIZED else TlMotionAuthorizationStatus.valueOf(state)
  }

  /** 0 full accuracy (precise location granted), 1 reduced. */
  fun accuracy(): Long = if (granted(Manifest.permission.ACCESS_FINE_LOCATION)) 0 else 1

  /** Foreground location first; background as well when the config asks for ALWAYS and foreground is granted. */
  fun requestLocation(callback: (Result<TlAuthorizationStatus>) -> Unit) {
    val always = sdk.configManager.config?.ios?.locationAuthorizationRequest != TlAuthorizationRequest.WHEN_IN_USE
    val background = always && Build.VERSION.SDK_INT >= 29 && granted(Manifest.permission.ACCESS_FINE_LOCATION)
    if (background) request(BACKGROUND, Manifest.permission.ACCESS_BACKGROUND_LOCATION) { callback(Result.success(location())) }
    else request(LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) {
      callback(Result.success(location()))
    }
  }

  fun requestNotification(callback: (Result<TlNotificationAuthorizationStatus>) -> Unit) =
      if (Build.VERSION.SDK_INT < 33) callback(Result.success(notification()))
      else request(NOTIFICATION, Manifest.permission.POST_NOTIFICATIONS) { callback(Result.success(notification())) }

  fun requestMotion(callback: (Result<TlMotionAuthorizationStatus>) -> Unit) =
      if (Build.VERSION.SDK_INT < 29) callback(Result.success(motion()))
      else request(MOTION, Manifest.permission.ACTIVITY_RECOGNITION) { callback(Result.success(motion())) }

  /** Android's counterpart of temporary full accuracy: precise location. */
  fun requestFullAccuracy(callback: (Result<Long>) -> Unit) =
      request(LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) { callback(Result.success(accuracy())) }

  private fun request(key: String, vararg permissions: String, answer: () -> Unit) {
    val activity = activity
    if (activity == null || permissions.all(::granted) || denials(key) >= 2) {
      answer()
      return providersChanged()
    }
    val code = nextCode++
    pending[code] = { results ->
      if (results.isNotEmpty()) {
        val denied = results.none { it == PackageManager.PERMISSION_GRANTED }
        prefs.edit().putInt("permission.denials.$key", if (denied) denials(key) + 1 else 0).apply()
      }
      answer()
      providersChanged()
    }
    activity.requestPermissions(permissions, code)
  }

  /** The activity's permission result; answers whether the request was the SDK's. */
  fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
    val done = pending.remove(requestCode) ?: return false
    done(grantResults)
    return true
  }

  fun providerState(): TlProviderChangeEvent {
    val manager = context.getSystemService(LocationManager::class.java)!!
    return TlProviderChangeEvent(manager.isLocationEnabled, manager.isProviderEnabled(LocationManager.GPS_PROVIDER),
        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER), location().raw.toLong(), accuracy())
  }

  /** Sends `providerchange` when providers or the location permission changed, while attached or tracking. */
  fun providersChanged() {
    val state = providerState()
    if (state == lastProviders) return
    lastProviders = state
    if (sdk.eventSender.flutterApi != null || sdk.stateManager.enabled) sdk.eventSender.send("providerchange", state)
  }

  private companion object {
    const val LOCATION = "location"
    const val BACKGROUND = "background"
    const val NOTIFICATION = "notification"
    const val MOTION = "motion"
  }
}
