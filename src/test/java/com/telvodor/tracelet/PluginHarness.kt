package com.telvodor.tracelet

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.telvodor.tracelet.sdk.service.LocationService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.InProcessBinaryMessenger
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The plugin as the Robolectric tests run it: attached to an in-process messenger, its events
 * collected as Dart receives them, its host methods called as Dart calls them, the services it asks
 * for started as Android starts them, and fixes given through the shadow location manager.
 * [locationGranted] grants fine location before the plugin is attached.
 */
class PluginHarness(locationGranted: Boolean = false) {
  val app: Application = RuntimeEnvironment.getApplication()
  val messenger = InProcessBinaryMessenger()

  /** The events Dart received, in order: each one's name and value. */
  val events = mutableListOf<Pair<String, Any?>>()

  private val plugin = TraceletPlugin()
  private val binding = FlutterPlugin.FlutterPluginBinding(app, messenger)
  private var time = 1_700_000_000_000L

  init {
    if (locationGranted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    attach()
    for (event in TraceletFlutterApi.EVENTS) {
      BasicMessageChannel(messenger, TraceletFlutterApi.CHANNEL_PREFIX + event, TraceletHostApi.codec)
          .setMessageHandler { message, reply ->
            events += event to (message as List<*>)[0]
            reply.reply(null)
          }
    }
  }

  /** The engine attaches the plugin (done at the start; again after [detach]). */
  fun attach() = plugin.onAttachedToEngine(binding)

  /** Attaches an activity as the engine would; its permission results go to the listeners returned. */
  fun attachActivity(activity: Activity): List<PluginRegistry.RequestPermissionsResultListener> {
    val listeners = mutableListOf<PluginRegistry.RequestPermissionsResultListener>()
    plugin.onAttachedToActivity(object : ActivityPluginBinding {
      override fun getActivity() = activity
      override fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {
        listeners += listener
      }
      override fun removeRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {
        listeners -= listener
      }
    })
    return listeners
  }

  fun detach() = plugin.onDetachedFromEngine(binding)

  /** Sends a call as Dart does and nothing more; the reply, [value] or [code, message, details], may come later. */
  fun post(method: String, vararg args: Any?): () -> List<*>? {
    var reply: List<*>? = null
    BasicMessageChannel(messenger, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method", TraceletHostApi.codec)
        .send(if (args.isEmpty()) null else args.toList()) { reply = it as List<*> }
    return { reply }
  }

  /** Sends a call and runs the services it asks for; the reply may come later. */
  fun send(method: String, vararg args: Any?): () -> List<*>? {
    val reply = post(method, *args)
    runServices()
    return reply
  }

  /** The reply list: [value], or [code, message, details] for an error. */
  fun reply(method: String, vararg args: Any?): List<*> = send(method, *args)()!!

  /** The value of a call that must succeed. */
  fun call(method: String, vararg args: Any?): Any? {
    val reply = reply(method, *args)
    check(reply.size == 1) { "error reply: $reply" }
    return reply[0]
  }

  /** Android starts the services the plugin asked for; answers whether one was started. */
  fun runServices(): Boolean {
    var started = false
    while (true) {
      val intent = shadowOf(app).nextStartedService ?: break
      Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1)
      started = true
    }
    ShadowLooper.idleMainLooper()
    return started
  }

  /** A GPS fix five seconds after the last one. */
  fun fix(latitude: Double, longitude: Double, accuracy: Float = 5f, speed: Float = 10f) {
    time += 5_000
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    simulate(Location(LocationManager.GPS_PROVIDER).apply {
      this.latitude = latitude
      this.longitude = longitude
      this.accuracy = accuracy
      this.speed = speed
      this.time = this@PluginHarness.time
    })
  }

  /** Hands [location], stamped with the elapsed realtime, to the shadow location manager. */
  fun simulate(location: Location) {
    location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
    ShadowLooper.idleMainLooper()
  }

  /** The locations Dart received. */
  fun locations() = events.filter { it.first == "location" }.map { it.second as TlLocation }

  companion object {
    /**
     * [TraceletCodecTest.fullConfig] for tracking the fixes of [fix]: an update each second, no adaptive
     * mode, battery budget, sparse updates, timestamp meta or stop after elapsed minutes, motion told
     * from speed and moving at the start, tracking going on when stationary.
     */
    fun trackingConfig(): TlConfig {
      val base = TraceletCodecTest.fullConfig()
      return base.copy(
          android = base.android.copy(locationUpdateInterval = 1000),
          geo = base.geo.copy(enableAdaptiveMode = false, batteryBudgetPerHour = 0.0, stopAfterElapsedMinutes = -1,
              enableSparseUpdates = false, enableTimestampMeta = false),
          motion = base.motion.copy(isMoving = true, motionDetectionMode = TlMotionDetectionMode.SPEED,
              stopOnStationary = false))
    }

    /** Fixes 10 m apart are taken as they come: a poor one discarded, none smoothed. */
    fun TlConfig.unsmoothed() = copy(geo = geo.copy(distanceFilter = 10.0,
        filter = geo.filter.copy(policy = TlLocationFilterPolicy.DISCARD, useKalmanFilter = false)))

    /** Every location is stored, however old and however many. */
    fun TlConfig.storingAll() = copy(persistence = persistence.copy(persistMode = TlPersistMode.ALL,
        maxDaysToPersist = -1, maxRecordsToPersist = -1))
  }
}
