package com.telvodor.tracelet.sdk.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.IBinder
import com.telvodor.tracelet.TlNotificationPriority
import com.telvodor.tracelet.TlTrackingMode
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.StateManager
import com.telvodor.tracelet.sdk.TraceletEventSender
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.location.LocationEngine
import com.telvodor.tracelet.sdk.location.LocationEngineTask
import com.telvodor.tracelet.sdk.motion.SmartMotionCoordinator
import com.telvodor.tracelet.sdk.motion.SpeedMotionManager

/** The foreground service of continuous tracking: its notification keeps tracking alive. */
class LocationService : Service() {
  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val sdk = TraceletSdk.getInstance(this)
    running = this
    showNotification(sdk)
    // Periodic tracking takes its fixes on the SDK's timer; the service keeps it in the foreground.
    if (intent?.getBooleanExtra(PERIODIC, false) == true) return START_STICKY
    val granted = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    LocationEngineTask(sdk.motion, sdk.locationEngine, sdk.eventSender, this).invoke(granted)
    return START_STICKY
  }

  override fun onDestroy() {
    running = null
    TraceletSdk.getInstance(this).stopTracking()
    stopForeground(STOP_FOREGROUND_REMOVE)
  }

  /** In the foreground with the notification while [foreground] says so, else without it. */
  fun showNotification(sdk: TraceletSdk) {
    if (foreground(sdk)) startForeground(NOTIFICATION_ID, notification(sdk)) else stopForeground(STOP_FOREGROUND_REMOVE)
  }

  /**
   * The notification of TlForegroundServiceConfig: icons by name from the app (else a platform
   * small icon and no large one), a button per action that broadcasts it to AlarmReceiver.
   */
  private fun notification(sdk: TraceletSdk): Notification {
    val config = sdk.config.android.foregroundService
    val importance = when (config.notificationPriority) {
      TlNotificationPriority.MIN -> NotificationManager.IMPORTANCE_MIN
      TlNotificationPriority.LOW -> NotificationManager.IMPORTANCE_LOW
      TlNotificationPriority.DEFAULT_PRIORITY -> NotificationManager.IMPORTANCE_DEFAULT
      TlNotificationPriority.HIGH, TlNotificationPriority.MAX -> NotificationManager.IMPORTANCE_HIGH
    }
    getSystemService(NotificationManager::class.java)!!
        .createNotificationChannel(NotificationChannel(config.channelId, config.channelName, importance))
    fun drawable(name: String?) = name?.let { resources.getIdentifier(it, "drawable", packageName) }?.takeIf { it != 0 }
    val builder = Notification.Builder(this, config.channelId)
        .setContentTitle(config.notificationTitle)
        .setContentText(config.notificationText)
        .setOngoing(config.notificationOngoing)
        .setSmallIcon(drawable(config.notificationSmallIcon) ?: android.R.drawable.ic_menu_mylocation)
    drawable(config.notificationLargeIcon)?.let { builder.setLargeIcon(Icon.createWithResource(this, it)) }
    config.notificationColor?.let { builder.setColor(Color.parseColor(it)) }
    config.actions.filterNotNull().forEachIndexed { i, action ->
      val intent = Intent(this, AlarmReceiver::class.java).setAction(AlarmReceiver.ACTION_NOTIFICATION)
          .putExtra(AlarmReceiver.EXTRA_ACTION, action)
      builder.addAction(Notification.Action.Builder(null, action,
          PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)).build())
    }
    return builder.build()
  }

  companion object {
    const val NOTIFICATION_ID = 7301
    /** The intent's extra that starts the service for periodic tracking. */
    const val PERIODIC = "periodic"

    fun intent(context: Context) = Intent(context, LocationService::class.java)

    /** The service while it runs; its notification follows [TraceletSdk.activityResumed]. */
    var running: LocationService? = null
      private set

    /** In the foreground: the notification is enabled and, with showNotificationOnPauseOnly, the activity isn't resumed. */
    fun foreground(sdk: TraceletSdk) =
        sdk.config.android.foregroundService.let { it.enabled && !(it.showNotificationOnPauseOnly && sdk.activityResumed) }

    /** The continuation of start (LocationEngineTask branch 1): tracking begins once permitted. */
    @JvmStatic
    fun initTracking(coordinator: SmartMotionCoordinator, engine: LocationEngine, sender: TraceletEventSender,
                     context: Context, granted: Boolean?): Any {
      if (granted != true) {
        engine.sdk.stop { }
        sender.send("providerchange", engine.sdk.permissions.providerState())
        return Unit
      }
      engine.configure()
      coordinator.start()
      return Unit
    }

    /**
     * The continuation of setConfig (LocationEngineTask branch 2): a new config takes effect at
     * once; continuous requests restart with it, the other modes read it at their next fix.
     */
    @JvmStatic
    fun applyConfig(engine: LocationEngine, sender: TraceletEventSender, state: StateManager, config: ConfigManager,
                    tracking: Boolean?): Any {
      if (config.config != null) engine.configure()
      if (tracking == true && config.config != null && state.trackingMode == TlTrackingMode.CONTINUOUS) {
        engine.sdk.switchMode(TlTrackingMode.CONTINUOUS)
      }
      return Unit
    }

    /** A speed from continuous tracking (SpeedMotionHandler branch 0). */
    @JvmStatic
    fun handleSpeed(manager: SpeedMotionManager, speed: Double): Any {
      manager.onSpeed(speed)
      return Unit
    }

    /** A speed from a fix taken while stationary (SpeedMotionHandler branch 1). */
    @JvmStatic
    fun handleSpeedAlternate(manager: SpeedMotionManager, speed: Double): Any {
      manager.onWakeSpeed(speed)
      return Unit
    }
  }
}
