/*
 * Robolectric tests for geofences added through the host API. They cover storing, finding and
 * removing fences, refusing invalid ones, entering and leaving as tracked fixes arrive, dwelling
 * after the loitering delay, and proximity alerts reaching the receiver. The harness grants fine
 * location, and ready() runs before each test with unsmoothed fixes and stop detection off.
 * geofenceEvents flattens the collected events to identifier and action.
 */
package com.telvodor.tracelet

import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import com.telvodor.tracelet.PluginHarness.Companion.unsmoothed
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.service.GeofenceReceiver
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Geofences as Dart adds them, with fixes through the shadow location manager. */
@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
  private val plugin = PluginHarness(locationGranted = true)

  /**
   * A 30 m circle with entry and exit notified, dwell off, and extras naming it.
   */
  private val circle = TlGeofence("home", 52.5200, 13.4000, 30.0, true, true, false, 0L, mapOf("name" to "home"))
  /**
   * Same flags, with four vertices spanning 0.0004° of latitude by 0.0006° of longitude around a
   * point 0.001° north of the circle's centre.
   */
  private val square = TlGeofence("square", 52.5210, 13.4000, 30.0, true, true, false, 0L, null,
      listOf(listOf(52.5208, 13.3997), listOf(52.5212, 13.3997), listOf(52.5212, 13.4003), listOf(52.5208, 13.4003)))

  @Before
  fun ready() {
    val base = PluginHarness.trackingConfig().unsmoothed()
    plugin.call("ready", base.copy(motion = base.motion.copy(disableStopDetection = true)))
  }

  private fun geofenceEvents() = plugin.events.filter { it.first == "geofence" }.map {
    (it.second as TlGeofenceEvent).let { e -> "${e.identifier} ${e.action}" }
  }

  @Test
  fun geofencesAreAddedFoundAndRemovedAndSurviveANewInstance() {
    assertEquals(true, plugin.call("addGeofence", circle))
    assertEquals(true, plugin.call("addGeofences", listOf(square)))
    assertEquals(true, plugin.call("geofenceExists", "home"))
    assertEquals(circle, plugin.call("getGeofence", "home"))
    assertEquals(listOf(circle, square), plugin.call("getGeofences"))
    assertEquals(listOf("home", "square"), plugin.events.filter { it.first == "geofenceschange" }
        .flatMap { (it.second as TlGeofencesChangeEvent).on.orEmpty().map { g -> g!!.identifier } })
    // A fresh TraceletSdk over the same app reads both fences back, so they are stored beyond the
    // plugin's own instance.
    assertEquals(listOf(circle, square), TraceletSdk(plugin.app).geofences.all())

    assertEquals(true, plugin.call("removeGeofence", "home"))
    assertEquals(false, plugin.call("geofenceExists", "home"))
    // Removing a missing identifier answers false, and removeGeofences with null clears all.
    assertEquals(false, plugin.call("removeGeofence", "home"))
    assertEquals(true, plugin.call("removeGeofences", null))
    assertEquals(emptyList<TlGeofence>(), plugin.call("getGeofences"))
  }

  @Test
  fun anInvalidGeofenceIsRefusedAndNothingIsStored() {
    // One fence at latitude 91 fails the whole batch with INVALID_GEOFENCE, so the valid one is
    // not stored either. A radius of 0 is refused the same way.
    val error = plugin.reply("addGeofences", listOf(circle, circle.copy(identifier = "far", latitude = 91.0)))
    assertEquals("INVALID_GEOFENCE", error[0])
    assertEquals("INVALID_GEOFENCE", plugin.reply("addGeofence", circle.copy(radius = 0.0))[0])
    assertEquals(emptyList<TlGeofence>(), plugin.call("getGeofences"))
  }

  @Test
  fun trackedFixesEnterAndLeaveACircleAndAPolygon() {
    plugin.call("addGeofences", listOf(circle, square))
    plugin.call("start")
    // Fixes step north by 0.0005°, about 55.6 m. The first lies outside the 30 m circle and the
    // second at its centre (ENTER). The third is 55.6 m past the centre (EXIT), the fourth inside
    // the polygon's 52.5208–52.5212 band (ENTER), and the fifth north of it (EXIT).
    plugin.fix(52.5195, 13.4000)
    plugin.fix(52.5200, 13.4000)
    plugin.fix(52.5205, 13.4000)
    plugin.fix(52.5210, 13.4000)
    plugin.fix(52.5215, 13.4000)
    assertEquals(listOf("home ENTER", "home EXIT", "square ENTER", "square EXIT"), geofenceEvents())
    val enter = plugin.events.first { it.first == "geofence" }.second as TlGeofenceEvent
    assertEquals(mapOf("name" to "home"), enter.extras)
    // The enter event carries the fix that entered, at the circle's centre.
    assertEquals(52.5200, enter.location.coords.latitude, 1e-9)
  }

  @Test
  fun dwellFollowsTheLoiteringDelayInGeofenceOnlyMode() {
    plugin.call("addGeofence", circle.copy(notifyOnDwell = true, loiteringDelay = 60_000L))
    // startGeofences switches to geofence-only tracking, which sends no location events.
    assertEquals(TlTrackingMode.STATIONARY_GEOFENCES, (plugin.call("startGeofences") as TlState).trackingMode)
    plugin.fix(52.5195, 13.4000)
    plugin.fix(52.5200, 13.4000)
    // Entry comes with the second fix. 50 s later the 60 s loitering delay has not run out, and
    // after 10 s more DWELL follows.
    ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS)
    assertEquals(listOf("home ENTER"), geofenceEvents())
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
    assertEquals(listOf("home ENTER", "home DWELL"), geofenceEvents())
    assertTrue(plugin.events.none { it.first == "location" })
  }

  @Test
  fun aProximityAlertReachesTheReceiver() {
    // Moving the circle to latitude 48 keeps the fix itself from entering it, so only the alerts
    // below can.
    plugin.call("addGeofence", circle.copy(latitude = 48.0))
    plugin.call("startGeofences")
    plugin.fix(52.5195, 13.4000)
    // The alert names the fence in the URI's scheme-specific part. The repeated entering alert
    // still yields a single ENTER.
    val alert = Intent(plugin.app, GeofenceReceiver::class.java).setData(Uri.fromParts("geofence", "home", null))
    GeofenceReceiver().onReceive(plugin.app, Intent(alert).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))
    GeofenceReceiver().onReceive(plugin.app, Intent(alert).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))
    GeofenceReceiver().onReceive(plugin.app, Intent(alert).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false))
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("home ENTER", "home EXIT"), geofenceEvents())
    // The events take the last fix as their location.
    assertEquals(52.5195, (plugin.events.first { it.first == "geofence" }.second as TlGeofenceEvent).location.coords.latitude, 1e-9)
  }
}
