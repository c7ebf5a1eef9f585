/*
 * Robolectric tests that drive the plugin through PluginHarness host calls and check logging,
 * location permission, provider changes, power-save health, sound playback and the carbon report.
 * Each test builds its own harness, so calls go through the in-process messenger and the events
 * list fills as Dart would see it. Where a test calls ready, it passes config(). That config keeps
 * every fix and stores every location, so counts and distances follow directly from the fixes
 * given.
 */
package com.telvodor.tracelet

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.PowerManager
import com.telvodor.tracelet.PluginHarness.Companion.storingAll
import com.telvodor.tracelet.PluginHarness.Companion.unsmoothed
import com.telvodor.tracelet.sdk.TraceletSdk
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Logs, permissions, providers, settings, sounds and the carbon report, called as Dart calls them. */
@RunWith(RobolectricTestRunner::class)
class DeviceTest {
  private val plugin = PluginHarness()
  private val sdk get() = TraceletSdk.getInstance(plugin.app)

  /**
   * Defaults to INFO and three days. Motion starts stationary with stop detection on, a moving
   * threshold of 2.0 and a stationary delay of 300.
   */
  private fun config(level: TlLogLevel = TlLogLevel.INFO, maxDays: Long = 3): TlConfig {
    val base = PluginHarness.trackingConfig().unsmoothed().storingAll()
    return base.copy(
        logger = TlLoggerConfig(level, maxDays, false),
        motion = base.motion.copy(isMoving = false, speedMovingThreshold = 2.0, speedStationaryDelay = 300,
            disableStopDetection = false))
  }

  @Test
  fun logKeepsLinesAtTheLevelForLogMaxDays() {
    // WARN with one day keeps warnings and errors and drops older lines, so neither the INFO line
    // from Dart nor the one from the SDK is stored.
    plugin.call("ready", config(TlLogLevel.WARN, maxDays = 1))
    plugin.call("log", "info", "too detailed")
    sdk.log("an SDK line at INFO")
    plugin.call("log", "error", "kept")
    // substringAfter(' ') drops each line's leading time column, leaving the level and the
    // message.
    assertEquals(listOf("ERROR kept"), (plugin.call("getLog") as String).lines().filter { it.isNotEmpty() }.map { it.substringAfter(' ') })
    // A line of two days ago (the source column holds a line's time).
    sdk.database.insertLog("ERROR", "old", Instant.ofEpochMilli(System.currentTimeMillis() - 2 * 86_400_000L).toString())
    // 2 * 86_400_000 ms puts the inserted line two days back, past the one-day limit. After this
    // log call that line no longer appears, and the warning level shows as WARN.
    plugin.call("log", "warning", "now")
    assertEquals(listOf("ERROR kept", "WARN now"), (plugin.call("getLog") as String).lines().filter { it.isNotEmpty() }.map { it.substringAfter(' ') })
    assertTrue(plugin.call("destroyLog") as Boolean)
    assertEquals("", plugin.call("getLog"))
  }

  @Test
  fun permissionStatusAfterGrantAndAfterTwoDenials() {
    plugin.call("ready", config())
    // Nothing is granted yet, so the status is NOT_DETERMINED.
    assertEquals(TlAuthorizationStatus.NOT_DETERMINED, plugin.call("getPermissionStatus"))
    shadowOf(plugin.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    assertEquals(TlAuthorizationStatus.WHEN_IN_USE, plugin.call("requestPermission"))
    // With fine location already granted, the full-accuracy request answers 0.
    assertEquals(0L, plugin.call("requestTemporaryFullAccuracy", "purpose"))

    shadowOf(plugin.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    // With an activity attached, the denied request becomes a real permission request whose result
    // goes to the listeners the harness returns.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val results = plugin.attachActivity(activity)
    for (expected in listOf(TlAuthorizationStatus.DENIED, TlAuthorizationStatus.DENIED_FOREVER)) {
      // The reply stays null until the result is delivered. The first denial yields DENIED and the
      // second yields DENIED_FOREVER.
      val reply = plugin.send("requestPermission")
      assertNull(reply())
      val request = shadowOf(activity).lastRequestedPermission
      assertTrue(results.single().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
          intArrayOf(PackageManager.PERMISSION_DENIED)))
      assertEquals(listOf(expected), reply())
    }
    // After two denials the plain call answers at once with DENIED_FOREVER.
    assertEquals(TlAuthorizationStatus.DENIED_FOREVER, plugin.call("requestPermission"))
    // The last providerchange event carries the status as a raw number, which ofRaw turns back
    // into the enum.
    assertEquals(TlAuthorizationStatus.DENIED_FOREVER,
        (plugin.events.last { it.first == "providerchange" }.second as TlProviderChangeEvent).status.let { TlAuthorizationStatus.ofRaw(it.toInt()) })
  }

  @Test
  fun aProviderChangeIsSent() {
    val manager = plugin.app.getSystemService(LocationManager::class.java)
    // Turning GPS off and idling the main looper delivers the provider change, and
    // getProviderState then reports the same event.
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    ShadowLooper.idleMainLooper()
    val event = plugin.events.last { it.first == "providerchange" }.second as TlProviderChangeEvent
    assertFalse(event.gps)
    assertEquals(event, plugin.call("getProviderState"))
  }

  @Test
  fun settingsHealthNamesPowerSaveMode() {
    // With power save mode on, the health map is unhealthy and lists powerSaveMode among its issue
    // keys.
    shadowOf(plugin.app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
    assertTrue(plugin.call("isPowerSaveMode") as Boolean)
    val health = plugin.call("getSettingsHealth") as Map<*, *>
    assertFalse(health["healthy"] as Boolean)
    assertTrue("powerSaveMode" in (health["issues"] as Map<*, *>))
  }

  @Test
  fun anUnknownSoundAnswersFalse() {
    // Every media source reports a 500 ms duration and no preparation delay, so a known sound can
    // play. A name the plugin does not know answers false.
    ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(500, 0) }
    assertFalse(plugin.call("playSound", "no such sound") as Boolean)
    assertTrue(plugin.call("playSound", "notification") as Boolean)
  }

  @Test
  fun aTripShowsInTheCarbonReport() {
    shadowOf(plugin.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    plugin.call("ready", config())
    plugin.call("start")
    plugin.call("changePace", true)
    // Four fixes 0.0005° of latitude apart (about 55.6 m each) give about 167 m at 11 m/s between
    // the two changePace calls. That makes one trip under in_vehicle and passes the over-100 m
    // check.
    for (i in 0..3) plugin.fix(52.5200 + i * 0.0005, 13.4, speed = 11f)
    plugin.call("changePace", false)
    val report = plugin.call("getCarbonReport") as Map<*, *>
    assertEquals(1L, report["trips"])
    val vehicle = (report["modes"] as Map<*, *>)["in_vehicle"] as Map<*, *>
    assertTrue(vehicle["distanceMeters"] as Double > 100)
    // The in-vehicle CO2 is 0.17 g per metre of distance.
    assertEquals(vehicle["distanceMeters"] as Double * 0.17, vehicle["co2Grams"] as Double, 1e-6)
  }
}
