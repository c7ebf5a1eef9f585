package com.telvodor.tracelet

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.PowerManager
import android.os.SystemClock
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.service.LocationService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.InProcessBinaryMessenger
import java.time.Instant
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Logs, permissions, providers, settings, sounds and the carbon report, called as Dart calls them. */
@RunWith(RobolectricTestRunner::class)
class DeviceTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val messenger = InProcessBinaryMessenger()
  private val events = mutableListOf<Pair<String, Any?>>()
  private val sdk get() = TraceletSdk.getInstance(app)

  @Before
  fun attach() {
    TraceletPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, messenger))
    for (event in TraceletFlutterApi.EVENTS) {
      BasicMessageChannel(messenger, TraceletFlutterApi.CHANNEL_PREFIX + event, TraceletHostApi.codec)
          .setMessageHandler { message, reply ->
            events += event to (message as List<*>)[0]
            reply.reply(null)
          }
    }
  }

  /** Sends a call; the reply ([value] or [code, message, details]) may come later. */
  private fun send(method: String, vararg args: Any?): () -> List<*>? {
    var reply: List<*>? = null
    BasicMessageChannel(messenger, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method", TraceletHostApi.codec)
        .send(if (args.isEmpty()) null else args.toList()) { reply = it as List<*> }
    while (true) {
      val intent = shadowOf(app).nextStartedService ?: break
      Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1)
    }
    ShadowLooper.idleMainLooper()
    return { reply }
  }

  private fun call(method: String, vararg args: Any?): Any? {
    val reply = send(method, *args)()!!
    check(reply.size == 1) { "error reply: $reply" }
    return reply[0]
  }

  private fun config(level: TlLogLevel = TlLogLevel.INFO, maxDays: Long = 3): TlConfig {
    val base = TraceletCodecTest.fullConfig()
    return base.copy(
        android = base.android.copy(locationUpdateInterval = 1000),
        logger = TlLoggerConfig(level, maxDays, false),
        geo = base.geo.copy(distanceFilter = 10.0, enableAdaptiveMode = false, batteryBudgetPerHour = 0.0,
            stopAfterElapsedMinutes = -1,
            filter = base.geo.filter.copy(policy = TlLocationFilterPolicy.DISCARD, useKalmanFilter = false)),
        motion = base.motion.copy(isMoving = false, motionDetectionMode = TlMotionDetectionMode.SPEED,
            speedMovingThreshold = 2.0, speedStationaryDelay = 300, disableStopDetection = false),
        persistence = base.persistence.copy(persistMode = TlPersistMode.ALL, maxDaysToPersist = -1,
            maxRecordsToPersist = -1))
  }

  @Test
  fun logKeepsLinesAtTheLevelForLogMaxDays() {
    call("ready", config(TlLogLevel.WARN, maxDays = 1))
    call("log", "info", "too detailed")
    sdk.log("an SDK line at INFO")
    call("log", "error", "kept")
    assertEquals(listOf("ERROR kept"), (call("getLog") as String).lines().filter { it.isNotEmpty() }.map { it.substringAfter(' ') })
    // A line of two days ago (the source column holds a line's time).
    sdk.database.insertLog("ERROR", "old", Instant.ofEpochMilli(System.currentTimeMillis() - 2 * 86_400_000L).toString())
    call("log", "warning", "now")
    assertEquals(listOf("ERROR kept", "WARN now"), (call("getLog") as String).lines().filter { it.isNotEmpty() }.map { it.substringAfter(' ') })
    assertTrue(call("destroyLog") as Boolean)
    assertEquals("", call("getLog"))
  }

  @Test
  fun permissionStatusAfterGrantAndAfterTwoDenials() {
    call("ready", config())
    assertEquals(TlAuthorizationStatus.NOT_DETERMINED, call("getPermissionStatus"))
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    assertEquals(TlAuthorizationStatus.WHEN_IN_USE, call("requestPermission"))
    assertEquals(0L, call("requestTemporaryFullAccuracy", "purpose"))

    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    sdk.permissions.activity = activity
    for (expected in listOf(TlAuthorizationStatus.DENIED, TlAuthorizationStatus.DENIED_FOREVER)) {
      val reply = send("requestPermission")
      assertNull(reply())
      val request = shadowOf(activity).lastRequestedPermission
      assertTrue(sdk.permissions.onRequestPermissionsResult(request.requestCode, intArrayOf(PackageManager.PERMISSION_DENIED)))
      assertEquals(listOf(expected), reply())
    }
    assertEquals(TlAuthorizationStatus.DENIED_FOREVER, call("requestPermission"))
    assertEquals(TlAuthorizationStatus.DENIED_FOREVER,
        (events.last { it.first == "providerchange" }.second as TlProviderChangeEvent).status.let { TlAuthorizationStatus.ofRaw(it.toInt()) })
  }

  @Test
  fun aProviderChangeIsSent() {
    val manager = app.getSystemService(LocationManager::class.java)
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    ShadowLooper.idleMainLooper()
    val event = events.last { it.first == "providerchange" }.second as TlProviderChangeEvent
    assertFalse(event.gps)
    assertEquals(event, call("getProviderState"))
  }

  @Test
  fun settingsHealthNamesPowerSaveMode() {
    shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
    assertTrue(call("isPowerSaveMode") as Boolean)
    val health = call("getSettingsHealth") as Map<*, *>
    assertFalse(health["healthy"] as Boolean)
    assertTrue("powerSaveMode" in (health["issues"] as Map<*, *>))
  }

  @Test
  fun anUnknownSoundAnswersFalse() {
    ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(500, 0) }
    assertFalse(call("playSound", "no such sound") as Boolean)
    assertTrue(call("playSound", "notification") as Boolean)
  }

  @Test
  fun aTripShowsInTheCarbonReport() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    call("ready", config())
    call("start")
    call("changePace", true)
    var time = 1_700_000_000_000L
    for (i in 0..3) {
      time += 5_000
      ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
      shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
          Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5200 + i * 0.0005
            longitude = 13.4
            accuracy = 5f
            speed = 11f
            this.time = time
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
          })
      ShadowLooper.idleMainLooper()
    }
    call("changePace", false)
    val report = call("getCarbonReport") as Map<*, *>
    assertEquals(1L, report["trips"])
    val vehicle = (report["modes"] as Map<*, *>)["in_vehicle"] as Map<*, *>
    assertTrue(vehicle["distanceMeters"] as Double > 100)
    assertEquals(vehicle["distanceMeters"] as Double * 0.17, vehicle["co2Grams"] as Double, 1e-6)
  }
}
