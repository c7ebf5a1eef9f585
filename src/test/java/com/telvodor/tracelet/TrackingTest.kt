package com.telvodor.tracelet

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.service.LocationService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.InProcessBinaryMessenger
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Tracking as Dart starts it, with fixes through the shadow location manager. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val messenger = InProcessBinaryMessenger()
  private val events = mutableListOf<Pair<String, Any?>>()
  private var time = 1_700_000_000_000L

  @Before
  fun attach() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    TraceletPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, messenger))
    for (event in TraceletFlutterApi.EVENTS) {
      BasicMessageChannel(messenger, TraceletFlutterApi.CHANNEL_PREFIX + event, TraceletHostApi.codec)
          .setMessageHandler { message, reply ->
            events += event to (message as List<*>)[0]
            reply.reply(null)
          }
    }
  }

  private fun call(method: String, vararg args: Any?): Any? {
    val reply = send(method, *args)()!!
    check(reply.size == 1) { "error reply: $reply" }
    return reply[0]
  }

  /** Sends a call; the reply, [value] or [code, message, details], may come later. */
  private fun send(method: String, vararg args: Any?): () -> List<*>? {
    var reply: List<*>? = null
    BasicMessageChannel(messenger, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method", TraceletHostApi.codec)
        .send(if (args.isEmpty()) null else args.toList()) { reply = it as List<*> }
    runServices()
    return { reply }
  }

  /** Android starts and stops the services the plugin asks for. */
  private fun runServices() {
    val shadow = shadowOf(app)
    while (true) {
      val intent = shadow.nextStartedService ?: break
      Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1)
    }
    ShadowLooper.idleMainLooper()
  }

  private fun fix(latitude: Double, longitude: Double, accuracy: Float = 5f, speed: Float = 10f) {
    time += 5_000
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    val location = Location(LocationManager.GPS_PROVIDER).apply {
      this.latitude = latitude
      this.longitude = longitude
      this.accuracy = accuracy
      this.speed = speed
      this.time = this@TrackingTest.time
      elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
    ShadowLooper.idleMainLooper()
  }

  private fun locations() = events.filter { it.first == "location" }.map { it.second as TlLocation }

  private fun config(mode: TlMotionDetectionMode = TlMotionDetectionMode.SPEED): TlConfig {
    val base = TraceletCodecTest.fullConfig()
    return base.copy(
        android = base.android.copy(locationUpdateInterval = 1000),
        geo = base.geo.copy(distanceFilter = 10.0, enableAdaptiveMode = false, batteryBudgetPerHour = 0.0,
            stopAfterElapsedMinutes = -1,
            filter = base.geo.filter.copy(policy = TlLocationFilterPolicy.DISCARD, useKalmanFilter = false)),
        motion = base.motion.copy(isMoving = true, motionDetectionMode = mode, speedMovingThreshold = 2.0,
            speedStationaryDelay = 30, disableStopDetection = false, speedWakeConfirmCount = 2),
        persistence = base.persistence.copy(persistMode = TlPersistMode.ALL, maxDaysToPersist = -1,
            maxRecordsToPersist = -1))
  }

  @Test
  fun fixesAlongAStreetAreStoredAndSentWithAGrowingOdometer() {
    call("ready", config())
    assertTrue((call("start") as TlState).enabled)
    fix(52.5200, 13.4000)
    fix(52.5205, 13.4000)
    fix(52.5205, 13.4005, accuracy = 500f)
    fix(52.5210, 13.4000)
    val sent = locations()
    assertEquals(3, sent.size)
    assertTrue(sent[1].odometer > 50 && sent[2].odometer > sent[1].odometer)
    assertEquals(3, TraceletSdk.getInstance(app).database.getLocationsCount())
    assertEquals(sent[2].odometer, call("getOdometer") as Double, 1e-9)
    assertFalse((call("stop") as TlState).enabled)
    fix(52.5215, 13.4000)
    assertEquals(3, locations().size)
  }

  @Test
  fun speedTakesMotionToStationaryAndBack() {
    call("ready", config())
    call("start")
    fix(52.5200, 13.4000)
    fix(52.5201, 13.4000, speed = 0.5f)
    ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
    val stationary = call("getState") as TlState
    assertFalse(stationary.isMoving)
    assertEquals(TlTrackingMode.STATIONARY_GEOFENCES, stationary.trackingMode)
    assertEquals(listOf(TlSpeedMotionState.SLOWING, TlSpeedMotionState.STATIONARY),
        events.filter { it.first == "speedmotion" }.map { (it.second as TlSpeedMotionEvent).state })

    fix(52.5210, 13.4001, speed = 8f)
    fix(52.5220, 13.4001, speed = 8f)
    val moving = call("getState") as TlState
    assertTrue(moving.isMoving)
    assertEquals(TlTrackingMode.CONTINUOUS, moving.trackingMode)
    assertEquals(listOf(false, true), events.filter { it.first == "motionchange" }.map { (it.second as TlLocation).isMoving })
  }

  @Test
  fun aNewConfigTakesEffectWhileTracking() {
    call("ready", config())
    call("start")
    fix(52.5200, 13.4000)
    fix(52.5201, 13.4000)
    assertEquals(2, locations().size)
    val strict = config().let { it.copy(geo = it.geo.copy(filter = it.geo.filter.copy(trackingAccuracyThreshold = 3))) }
    call("setConfig", strict)
    fix(52.5202, 13.4000)
    fix(52.5203, 13.4000, accuracy = 2f)
    assertEquals(listOf(52.5200, 52.5201, 52.5203), locations().map { it.coords.latitude })
  }

  @Test
  fun positionsOnRequestAndWatched() {
    call("ready", config())
    val options = TlCurrentPositionOptions(TlDesiredAccuracy.HIGH, 30, 0, false, 2)
    val position = send("getCurrentPosition", options)
    fix(52.5200, 13.4000, accuracy = 20f)
    fix(52.5210, 13.4000, accuracy = 4f)
    assertEquals(4.0, (position()!![0] as TlLocation).coords.accuracy, 0.0)

    ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS)
    val late = send("getCurrentPosition", options.copy(samples = 1))
    ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
    assertEquals("TIMEOUT", late()!![0])

    val watch = call("watchPosition", options) as Long
    fix(52.5220, 13.4000)
    fix(52.5230, 13.4000)
    assertEquals(listOf("watchPosition", "watchPosition"), locations().map { it.event })
    call("stopWatchPosition", watch)
    fix(52.5240, 13.4000)
    assertEquals(2, locations().size)
    assertEquals(3, send("stopWatchPosition", watch)()!!.size)

    assertEquals(1234.5, call("setOdometer", 1234.5) as Double, 0.0)
    assertEquals(1234.5, call("getOdometer") as Double, 0.0)
  }
}
