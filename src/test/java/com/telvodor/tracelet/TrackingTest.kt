/*
 * Exercises tracking end to end through PluginHarness. A test calls ready with a config and then
 * start, feeds fixes with fix or simulate, and checks what came back through locations, events,
 * getState and the native database. Time is driven by idling the Robolectric main looper, which is
 * how speed, stop-detection and timeout delays elapse. The config helper fixes the speed
 * thresholds every test relies on. Tests vary it with copy before ready or pass it to setConfig
 * while tracking runs.
 */
package com.telvodor.tracelet

import android.app.Activity
import android.app.NotificationManager
import com.telvodor.tracelet.PluginHarness.Companion.storingAll
import com.telvodor.tracelet.PluginHarness.Companion.unsmoothed
import android.location.Location
import android.location.LocationManager
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.service.LocationService
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import uniffi.tracelet_core.LocationQuery

/** Tracking as Dart starts it, with fixes through the shadow location manager. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
  /**
   * One harness per test instance, with location permission granted, so every call, fix and
   * recorded event in a test goes through the same plugin.
   */
  private val plugin = PluginHarness(locationGranted = true)

  /**
   * Base config for all tests: unsmoothed and storing every fix, with speed-based motion unless
   * another mode is passed. Speeds above 2.0 m/s count as moving, a 30 s speedStationaryDelay
   * starts slowing, and two fast fixes are needed to wake.
   */
  private fun config(mode: TlMotionDetectionMode = TlMotionDetectionMode.SPEED): TlConfig {
    val base = PluginHarness.trackingConfig().unsmoothed().storingAll()
    return base.copy(motion = base.motion.copy(motionDetectionMode = mode, speedMovingThreshold = 2.0,
        speedStationaryDelay = 30, disableStopDetection = false, speedWakeConfirmCount = 2))
  }

  @Test
  fun fixesAlongAStreetAreStoredAndSentWithAGrowingOdometer() {
    plugin.call("ready", config())
    assertTrue((plugin.call("start") as TlState).enabled)
    // Each 0.0005 degree of latitude is about 55.6 m, so the accepted fixes here are far enough
    // apart to be sent and to grow the odometer.
    plugin.fix(52.5200, 13.4000)
    plugin.fix(52.5205, 13.4000)
    // This fix reports 500 m accuracy and is expected to be filtered out, which is why only three
    // of the four fixes are sent and stored.
    plugin.fix(52.5205, 13.4005, accuracy = 500f)
    plugin.fix(52.5210, 13.4000)
    val sent = plugin.locations()
    assertEquals(3, sent.size)
    assertTrue(sent[1].odometer > 50 && sent[2].odometer > sent[1].odometer)
    assertEquals(3, TraceletSdk.getInstance(plugin.app).database.getLocationsCount())
    // getOdometer must equal the odometer carried on the last sent location.
    assertEquals(sent[2].odometer, plugin.call("getOdometer") as Double, 1e-9)
    assertFalse((plugin.call("stop") as TlState).enabled)
    // After stop, no fix is delivered, so the count stays at three.
    plugin.fix(52.5215, 13.4000)
    assertEquals(3, plugin.locations().size)
  }

  /** Stop detection begins stopDetectionDelay minutes after slowing; leaving the stationary radius wakes motion. */
  @Test
  fun speedTakesMotionToStationaryAndBack() {
    // Adds a stopDetectionDelay of 1 minute on top of the base config's 30 s speedStationaryDelay.
    plugin.call("ready", config().let { it.copy(motion = it.motion.copy(stopDetectionDelay = 1)) })
    plugin.call("start")
    plugin.fix(52.5200, 13.4000)
    // 0.5 m/s is below the 2.0 m/s moving threshold, so slowing begins from here.
    plugin.fix(52.5201, 13.4000, speed = 0.5f)
    // 31 s passes the 30 s speedStationaryDelay. The state is SLOWING but still moving, as stop
    // detection has yet to wait its minute.
    ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
    assertTrue((plugin.call("getState") as TlState).isMoving)
    // Another 60 s completes stopDetectionDelay, so motion becomes stationary and tracking
    // switches to stationary geofences.
    ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
    val stationary = plugin.call("getState") as TlState
    assertFalse(stationary.isMoving)
    assertEquals(TlTrackingMode.STATIONARY_GEOFENCES, stationary.trackingMode)
    assertEquals(listOf(TlSpeedMotionState.SLOWING, TlSpeedMotionState.STATIONARY),
        plugin.events.filter { it.first == "speedmotion" }.map { (it.second as TlSpeedMotionEvent).state })

    // Two fixes at 8 m/s, matching speedWakeConfirmCount 2, are expected to bring back moving and
    // continuous tracking.
    plugin.fix(52.5210, 13.4001, speed = 8f)
    plugin.fix(52.5220, 13.4001, speed = 8f)
    val moving = plugin.call("getState") as TlState
    assertTrue(moving.isMoving)
    assertEquals(TlTrackingMode.CONTINUOUS, moving.trackingMode)
    // motionchange fires once per switch: false on stopping, then true on waking.
    assertEquals(listOf(false, true), plugin.events.filter { it.first == "motionchange" }.map { (it.second as TlLocation).isMoving })
  }

  /** While stationary, periodic fixes wake motion only once their speed has lasted motionTriggerDelay ms. */
  @Test
  fun wakingNeedsMovementOfMotionTriggerDelay() {
    // Starts stationary with periodic stationary tracking and inexact alarms. Fast speed must
    // persist for motionTriggerDelay, 8000 ms, before motion wakes.
    plugin.call("ready", config().let { it.copy(android = it.android.copy(periodicUseExactAlarms = false),
        motion = it.motion.copy(isMoving = false, stationaryTrackingMode = TlStationaryTrackingMode.PERIODIC,
            stationaryPeriodicInterval = 5, motionTriggerDelay = 8000)) })
    plugin.call("start")
    // Two fast fixes in a row are expected not to span motionTriggerDelay yet, so motion stays
    // stationary.
    repeat(2) { plugin.fix(52.52, 13.4, speed = 8f) }
    assertFalse((plugin.call("getState") as TlState).isMoving)
    // The third fast fix is expected to complete the delay and switch to moving.
    plugin.fix(52.52, 13.4, speed = 8f)
    assertTrue((plugin.call("getState") as TlState).isMoving)
  }

  @Test
  fun stopOnStationaryEndsTrackingWhenMotionStops() {
    // stopOnStationary turns the stationary transition into a full stop of tracking.
    plugin.call("ready", config().let { it.copy(motion = it.motion.copy(stopOnStationary = true)) })
    plugin.call("start")
    plugin.fix(52.5200, 13.4000)
    plugin.fix(52.5201, 13.4000, speed = 0.5f)
    // Past the 30 s speedStationaryDelay the plugin is expected to have disabled itself. It emits
    // enabledchange false after the true from start.
    ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
    assertFalse((plugin.call("getState") as TlState).enabled)
    assertEquals(listOf(true, false), plugin.events.filter { it.first == "enabledchange" }.map { it.second })
    plugin.fix(52.5210, 13.4000)
    // The fix after the automatic stop is not delivered, leaving the two from before.
    assertEquals(2, plugin.locations().size)
  }

  /** Sparse updates: only a fix beyond the distance threshold or after the idle time is sent and stored; all count for the odometer. */
  @Test
  fun sparseUpdatesSendDistantOrIdleFixesOnly() {
    // Sparse updates with a 100 m distance threshold and a 12 s idle limit.
    plugin.call("ready", config().let {
      it.copy(geo = it.geo.copy(enableSparseUpdates = true, sparseDistanceThreshold = 100.0, sparseMaxIdleSeconds = 12))
    })
    plugin.call("start")
    // 52.5205 is 55.6 m from the first sent fix and is skipped. 52.5210 is 111 m away and is sent.
    // 52.5213 is only about 33 m past that, so it can go out only on the idle limit.
    listOf(52.5200, 52.5205, 52.5210, 52.5211, 52.5212, 52.5213).forEach { plugin.fix(it, 13.4000) }
    assertEquals(listOf(52.5200, 52.5210, 52.5213), plugin.locations().map { it.coords.latitude })
    // getCount counts stored records, which match the three sent.
    assertEquals(3L, plugin.call("getCount"))
    // The odometer sums every hop, 13 × 0.0001 degree or about 144.6 m, skipped fixes included.
    assertEquals(144.6, plugin.call("getOdometer") as Double, 0.5)
  }

  /** A fix at the last accepted position is dropped unless allowed; a mock one is marked, or dropped when rejected. */
  @Test
  fun identicalAndMockFixes() {
    // Overrides config with the identical-location and mock-rejection switches. distanceFilter 0
    // keeps the distance filter from dropping a repeated position, so only the identical rule
    // applies.
    fun config(identical: Boolean, rejectMock: Boolean) = config().let {
      it.copy(android = it.android.copy(allowIdenticalLocations = identical), geo = it.geo.copy(distanceFilter = 0.0,
          filter = it.geo.filter.copy(rejectMockLocations = rejectMock, mockDetectionLevel = 1)))
    }
    plugin.call("ready", config(identical = false, rejectMock = false))
    plugin.call("start")
    plugin.fix(52.5200, 13.4000)
    // The same position again with allowIdenticalLocations off is dropped.
    plugin.fix(52.5200, 13.4000)
    assertEquals(1, plugin.locations().size)
    plugin.call("setConfig", config(identical = true, rejectMock = false))
    // With identical locations now allowed, the repeat is sent.
    plugin.fix(52.5200, 13.4000)
    assertEquals(2, plugin.locations().size)

    // Builds a mock GPS location by hand and hands it to the shadow location manager instead of
    // using fix.
    fun mock() = plugin.simulate(Location(LocationManager.GPS_PROVIDER).apply {
      latitude = 52.53
      longitude = 13.4
      accuracy = 5f
      time = System.currentTimeMillis()
      isMock = true
    })
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    mock()
    // Reads every stored record straight from the native database with an empty query. Only the
    // third, the mock one, has isMock set.
    val stored = TraceletSdk.getInstance(plugin.app).database.getLocationsBatch(LocationQuery(null, null, null, null, false))
    assertEquals(listOf(false, false, true), stored.map { it.isMock })
    // With rejectMockLocations on, the next mock fix is dropped and the sent count stays at three.
    plugin.call("setConfig", config(identical = true, rejectMock = true))
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    mock()
    assertEquals(3, plugin.locations().size)
  }

  @Test
  fun aNewConfigTakesEffectWhileTracking() {
    plugin.call("ready", config())
    plugin.call("start")
    plugin.fix(52.5200, 13.4000)
    plugin.fix(52.5201, 13.4000)
    assertEquals(2, plugin.locations().size)
    // Applies trackingAccuracyThreshold 3 through setConfig while tracking.
    val strict = config().let { it.copy(geo = it.geo.copy(filter = it.geo.filter.copy(trackingAccuracyThreshold = 3))) }
    plugin.call("setConfig", strict)
    // This fix is dropped by the new threshold, while the next one at 2 m accuracy passes.
    plugin.fix(52.5202, 13.4000)
    plugin.fix(52.5203, 13.4000, accuracy = 2f)
    assertEquals(listOf(52.5200, 52.5201, 52.5203), plugin.locations().map { it.coords.latitude })
  }

  @Test
  fun positionsOnRequestAndWatched() {
    // samples is the last argument: this request waits for two fixes.
    val options = TlCurrentPositionOptions(TlDesiredAccuracy.HIGH, 30, 0, false, 2)
    // Before ready, both position calls fail with NOT_READY.
    assertEquals("NOT_READY", plugin.reply("getCurrentPosition", options)[0])
    assertEquals("NOT_READY", plugin.reply("watchPosition", options)[0])
    plugin.call("ready", config())
    // send returns the pending reply without waiting for it.
    val position = plugin.send("getCurrentPosition", options)
    plugin.fix(52.5200, 13.4000, accuracy = 20f)
    plugin.fix(52.5210, 13.4000, accuracy = 4f)
    // The reply is the better of the two samples: the 4 m fix rather than the 20 m one.
    assertEquals(4.0, (position()!![0] as TlLocation).coords.accuracy, 0.0)

    ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS)
    val late = plugin.send("getCurrentPosition", options.copy(samples = 1))
    // No fix arrives within 31 s, just past the 30 given in the options, so the single-sample
    // request ends with TIMEOUT.
    ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
    assertEquals("TIMEOUT", late()!![0])

    // watchPosition replies with a Long id, which is later used to stop the watch.
    val watch = plugin.call("watchPosition", options) as Long
    plugin.fix(52.5220, 13.4000)
    plugin.fix(52.5230, 13.4000)
    // Watched fixes are sent with event watchPosition even though tracking was never started.
    assertEquals(listOf("watchPosition", "watchPosition"), plugin.locations().map { it.event })
    plugin.call("stopWatchPosition", watch)
    plugin.fix(52.5240, 13.4000)
    assertEquals(2, plugin.locations().size)
    // Stopping the same watch a second time is expected to fail. The reply has three elements, the
    // error shape of the plugin's failing handlers.
    assertEquals(3, plugin.send("stopWatchPosition", watch)()!!.size)

    // setOdometer replies with the value it set, and getOdometer reads it back.
    assertEquals(1234.5, plugin.call("setOdometer", 1234.5) as Double, 0.0)
    assertEquals(1234.5, plugin.call("getOdometer") as Double, 0.0)
  }

  @Test
  fun theNotificationShowsOnPauseOnlyAndItsButtonsSendTheirAction() {
    val base = config()
    // The notification is to show only while the activity is paused. The null action is skipped,
    // leaving stop and pause buttons.
    plugin.call("ready", base.copy(android = base.android.copy(foregroundService = base.android.foregroundService.copy(
        showNotificationOnPauseOnly = true, actions = listOf("stop", null, "pause")))))
    val activity = Robolectric.buildActivity(Activity::class.java).create()
    // Attaching before start and resume lets the plugin follow the activity's lifecycle.
    plugin.attachActivity(activity.get())
    activity.start().resume()
    plugin.call("start")
    val notifications = shadowOf(plugin.app.getSystemService(NotificationManager::class.java))
    // Tracking started in the foreground posts no notification.
    assertEquals(0, notifications.size())
    // Pausing posts the service notification under LocationService.NOTIFICATION_ID.
    activity.pause()
    val actions = notifications.getNotification(LocationService.NOTIFICATION_ID).actions
    assertEquals(listOf("stop", "pause"), actions.map { it.title.toString() })
    // Sending the first button's PendingIntent and draining the looper delivers a
    // notificationaction event with that action's name.
    actions[0].actionIntent.send()
    ShadowLooper.idleMainLooper()
    assertEquals("notificationaction" to "stop", plugin.events.last())
    activity.resume()
    // Resuming removes the notification again.
    assertEquals(0, notifications.size())
  }
}
