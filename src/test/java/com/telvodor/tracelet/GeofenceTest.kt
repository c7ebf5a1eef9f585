package com.telvodor.tracelet

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.service.GeofenceReceiver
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

/** Geofences as Dart adds them, with fixes through the shadow location manager. */
@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val messenger = InProcessBinaryMessenger()
  private val events = mutableListOf<Pair<String, Any?>>()
  private var time = 1_700_000_000_000L

  private val circle = TlGeofence("home", 52.5200, 13.4000, 30.0, true, true, false, 0L, mapOf("name" to "home"))
  private val square = TlGeofence("square", 52.5210, 13.4000, 30.0, true, true, false, 0L, null,
      listOf(listOf(52.5208, 13.3997), listOf(52.5212, 13.3997), listOf(52.5212, 13.4003), listOf(52.5208, 13.4003)))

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
    val base = TraceletCodecTest.fullConfig()
    call("ready", base.copy(
        android = base.android.copy(locationUpdateInterval = 1000),
        geo = base.geo.copy(distanceFilter = 10.0, enableAdaptiveMode = false, batteryBudgetPerHour = 0.0,
            stopAfterElapsedMinutes = -1, filter = base.geo.filter.copy(useKalmanFilter = false)),
        motion = base.motion.copy(isMoving = true, motionDetectionMode = TlMotionDetectionMode.SPEED,
            disableStopDetection = true)))
  }

  private fun reply(method: String, vararg args: Any?): List<*> {
    var reply: List<*>? = null
    BasicMessageChannel(messenger, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method", TraceletHostApi.codec)
        .send(if (args.isEmpty()) null else args.toList()) { reply = it as List<*> }
    val shadow = shadowOf(app)
    while (true) {
      val intent = shadow.nextStartedService ?: break
      Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1)
    }
    ShadowLooper.idleMainLooper()
    return reply!!
  }

  private fun call(method: String, vararg args: Any?): Any? =
      reply(method, *args).also { check(it.size == 1) { "error reply: $it" } }[0]

  private fun fix(latitude: Double, longitude: Double) {
    time += 5_000
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    val location = Location(LocationManager.GPS_PROVIDER).apply {
      this.latitude = latitude
      this.longitude = longitude
      accuracy = 5f
      speed = 10f
      this.time = this@GeofenceTest.time
      elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
    ShadowLooper.idleMainLooper()
  }

  private fun geofenceEvents() = events.filter { it.first == "geofence" }.map {
    (it.second as TlGeofenceEvent).let { e -> "${e.identifier} ${e.action}" }
  }

  @Test
  fun geofencesAreAddedFoundAndRemovedAndSurviveANewInstance() {
    assertEquals(true, call("addGeofence", circle))
    assertEquals(true, call("addGeofences", listOf(square)))
    assertEquals(true, call("geofenceExists", "home"))
    assertEquals(circle, call("getGeofence", "home"))
    assertEquals(listOf(circle, square), call("getGeofences"))
    assertEquals(listOf("home", "square"), events.filter { it.first == "geofenceschange" }
        .flatMap { (it.second as TlGeofencesChangeEvent).on.orEmpty().map { g -> g!!.identifier } })
    assertEquals(listOf(circle, square), TraceletSdk(app).geofences.all())

    assertEquals(true, call("removeGeofence", "home"))
    assertEquals(false, call("geofenceExists", "home"))
    assertEquals(false, call("removeGeofence", "home"))
    assertEquals(true, call("removeGeofences", null))
    assertEquals(emptyList<TlGeofence>(), call("getGeofences"))
  }

  @Test
  fun anInvalidGeofenceIsRefusedAndNothingIsStored() {
    val error = reply("addGeofences", listOf(circle, circle.copy(identifier = "far", latitude = 91.0)))
    assertEquals("INVALID_GEOFENCE", error[0])
    assertEquals("INVALID_GEOFENCE", reply("addGeofence", circle.copy(radius = 0.0))[0])
    assertEquals(emptyList<TlGeofence>(), call("getGeofences"))
  }

  @Test
  fun trackedFixesEnterAndLeaveACircleAndAPolygon() {
    call("addGeofences", listOf(circle, square))
    call("start")
    fix(52.5195, 13.4000)
    fix(52.5200, 13.4000)
    fix(52.5205, 13.4000)
    fix(52.5210, 13.4000)
    fix(52.5215, 13.4000)
    assertEquals(listOf("home ENTER", "home EXIT", "square ENTER", "square EXIT"), geofenceEvents())
    val enter = events.first { it.first == "geofence" }.second as TlGeofenceEvent
    assertEquals(mapOf("name" to "home"), enter.extras)
    assertEquals(52.5200, enter.location.coords.latitude, 1e-9)
  }

  @Test
  fun dwellFollowsTheLoiteringDelayInGeofenceOnlyMode() {
    call("addGeofence", circle.copy(notifyOnDwell = true, loiteringDelay = 60_000L))
    assertEquals(TlTrackingMode.STATIONARY_GEOFENCES, (call("startGeofences") as TlState).trackingMode)
    fix(52.5195, 13.4000)
    fix(52.5200, 13.4000)
    ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS)
    assertEquals(listOf("home ENTER"), geofenceEvents())
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
    assertEquals(listOf("home ENTER", "home DWELL"), geofenceEvents())
    assertTrue(events.none { it.first == "location" })
  }

  @Test
  fun aProximityAlertReachesTheReceiver() {
    call("addGeofence", circle.copy(latitude = 48.0))
    call("startGeofences")
    fix(52.5195, 13.4000)
    val alert = Intent(app, GeofenceReceiver::class.java).setData(Uri.fromParts("geofence", "home", null))
    GeofenceReceiver().onReceive(app, Intent(alert).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))
    GeofenceReceiver().onReceive(app, Intent(alert).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))
    GeofenceReceiver().onReceive(app, Intent(alert).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false))
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("home ENTER", "home EXIT"), geofenceEvents())
    assertEquals(52.5195, (events.first { it.first == "geofence" }.second as TlGeofenceEvent).location.coords.latitude, 1e-9)
  }
}
