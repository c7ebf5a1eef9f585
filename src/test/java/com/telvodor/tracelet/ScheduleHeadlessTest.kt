/*
 * Robolectric tests that drive the plugin through PluginHarness as Dart would. They check that a
 * schedule turns tracking on and off through AlarmManager alarms, that background tasks hold and
 * release wake locks, that events after detach reach a headless Dart callback, and that a boot
 * broadcast restarts tracking only when startOnBoot is set. Every test builds its settings with
 * config(). advance() and runServices() play the system's part: they deliver due alarms and
 * broadcasts, then start the services those asked for.
 */
package com.telvodor.tracelet

import android.app.AlarmManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.headless.BackgroundTasks
import com.telvodor.tracelet.sdk.headless.HeadlessTask
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSystem

/** Schedules and their alarms, background tasks, headless events, boot. */
@RunWith(RobolectricTestRunner::class)
class ScheduleHeadlessTest {
  /**
   * JUnit makes a new instance for each test, so each test gets a fresh harness, with location
   * permission granted.
   */
  private val plugin = PluginHarness(locationGranted = true)

  /** Android delivers what is pending (a broadcast, an alarm), then starts the services asked for. */
  private fun runServices(): Boolean {
    // Idling first delivers queued broadcasts and alarm intents, so the services they request
    // exist before the harness runs them. The boot test reads the result as whether any service
    // started.
    ShadowLooper.idleMainLooper()
    return plugin.runServices()
  }

  /**
   * Defaults are an empty schedule, no start on boot, and stop on terminate, so each test turns on
   * only the flag it checks.
   */
  private fun config(schedule: List<String?> = emptyList(), startOnBoot: Boolean = false, stopOnTerminate: Boolean = true): TlConfig {
    val base = PluginHarness.trackingConfig()
    // A null remoteConfigUrl keeps ready from fetching anything, and ALL persist mode keeps every
    // record.
    return base.copy(
        app = base.app.copy(schedule = schedule, startOnBoot = startOnBoot, stopOnTerminate = stopOnTerminate,
            remoteConfigUrl = null, heartbeatInterval = 0),
        android = base.android.copy(scheduleUseAlarmManager = true),
        persistence = base.persistence.copy(persistMode = TlPersistMode.ALL))
  }

  /**
   * A getter, so each access reads the shadow of the app's current AlarmManager.
   */
  private val alarms get() = shadowOf(plugin.app.getSystemService(AlarmManager::class.java))

  /** Moves the clock and fires the alarms that fell due, as Android would. */
  private fun advance(seconds: Long) {
    // Idling the main looper for a span also moves Robolectric's clock forward, but it does not
    // fire alarms, so the next line fires every alarm now due.
    ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
    // The filter builds a fixed list before firing, because firing may reschedule and change
    // scheduledAlarms.
    alarms.scheduledAlarms.filter { it.triggerAtMs <= ShadowSystem.currentTimeMillis() }.forEach { alarms.fireAlarm(it) }
    runServices()
  }

  @Test
  fun aScheduleRunsTrackingInsideItsWindowAndAlarmsFlipIt() {
    // A fixed zone maps the local window to fixed UTC instants: 08:00 at GMT+2 is 06:00 UTC.
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
    // Exact alarms are allowed, so the alarm trigger times match the window edges exactly.
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    SystemClock.setCurrentTimeMillis(1_704_088_800_000L) // Monday 2024-01-01 08:00 local (06:00 UTC)
    // Monday 08:00 is one hour before the 09:00-10:00 window.
    plugin.call("ready", config(listOf("2-6 09:00-10:00")))
    val outside = plugin.call("startSchedule") as TlState
    assertTrue(outside.schedulerEnabled)
    assertFalse(outside.enabled)
    // The single alarm is at start + 3,600,000 ms, which is 09:00 local, when the window opens.
    assertEquals(listOf(1_704_092_400_000L), alarms.scheduledAlarms.map { it.triggerAtMs })

    // Firing that alarm turns tracking on, and the next alarm is start + 7,200,000 ms, 10:00
    // local, when the window closes.
    advance(3600)
    assertTrue((plugin.call("getState") as TlState).enabled)
    assertEquals(listOf(1_704_096_000_000L), alarms.scheduledAlarms.map { it.triggerAtMs })
    advance(3600)
    // The window opening and closing each emit a schedule event, so the enabled flags read true,
    // then false.
    assertEquals(listOf(true, false), plugin.events.filter { it.first == "schedule" }.map { (it.second as TlState).enabled })
    // 1_704_178_800_000 is start + 90,000,000 ms, 25 hours later: Tuesday 09:00 local, the next
    // opening, since 2-6 also covers Tuesday.
    assertEquals(1_704_178_800_000L, alarms.scheduledAlarms.single().triggerAtMs)

    // Stopping the schedule also cancels its pending alarm.
    assertFalse((plugin.call("stopSchedule") as TlState).schedulerEnabled)
    assertTrue(alarms.scheduledAlarms.isEmpty())
  }

  @Test
  fun aBackgroundTaskHoldsAWakeLockUntilStoppedOrItsLimit() {
    // The id returned here is the handle that stopBackgroundTask takes.
    val first = plugin.call("startBackgroundTask") as Long
    val firstLock = ShadowPowerManager.getLatestWakeLock()
    assertTrue(firstLock.isHeld)
    plugin.call("stopBackgroundTask", first)
    assertFalse(firstLock.isHeld)

    plugin.call("startBackgroundTask")
    val secondLock = ShadowPowerManager.getLatestWakeLock()
    // With no stop call, running the clock past LIMIT_MS releases the second lock by itself.
    ShadowLooper.idleMainLooper(BackgroundTasks.LIMIT_MS, TimeUnit.MILLISECONDS)
    assertFalse(secondLock.isHeld)
    // Stopping an id that was never issued must return without throwing for the test to pass.
    plugin.call("stopBackgroundTask", 999L)
  }

  @Test
  fun afterDetachEventsReachTheHeadlessCallbackAndTrackingGoesOnUnlessStopOnTerminate() {
    val headless = mutableListOf<List<*>>()
    val dispatchers = mutableListOf<Long>()
    // Each time a headless engine starts, the listener records the dispatcher handle and answers
    // that engine's headless channel.
    DartExecutor.setCallbackListener { engine, dispatcher ->
      dispatchers += dispatcher
      // Every message is recorded as a list and gets a reply.
      BasicMessageChannel(engine, HeadlessTask.CHANNEL, TraceletHostApi.codec).setMessageHandler { message, reply ->
        headless += message as List<*>
        reply.reply(null)
      }
    }
    plugin.call("ready", config(stopOnTerminate = false))
    // 7 comes back as the dispatcher handed to the listener, and 42 as the first element of each
    // headless message.
    assertTrue(plugin.call("registerHeadlessTask", 7L, 42L) as Boolean)
    plugin.call("start")
    // With stopOnTerminate false, detaching leaves tracking running.
    plugin.detach()
    // Idling five seconds gives the headless engine time to start before the fix arrives.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    plugin.simulate(Location(LocationManager.GPS_PROVIDER).apply {
      latitude = 52.52
      longitude = 13.40
      accuracy = 5f
      time = System.currentTimeMillis()
    })
    assertEquals(listOf(7L), dispatchers)
    // A headless message is [callback handle, event name, payload].
    val location = headless.single { it[1] == "location" }
    assertEquals(42L, location[0])
    assertEquals(52.52, (location[2] as TlLocation).coords.latitude, 1e-9)
    // No location event reaches the detached plugin's own event list.
    assertNull(plugin.events.find { it.first == "location" })

    plugin.attach()
    // Detaching again with stopOnTerminate true turns tracking off in the SDK's shared state.
    plugin.call("setConfig", config(stopOnTerminate = true))
    plugin.detach()
    assertFalse(TraceletSdk.getInstance(plugin.app).stateManager.enabled)
  }

  @Test
  fun bootResumesEnabledTrackingOnlyWithStartOnBoot() {
    // Tracking is enabled but startOnBoot is off, so the boot broadcast below must start nothing.
    plugin.call("ready", config(startOnBoot = false))
    plugin.call("start")
    plugin.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    assertFalse(runServices())

    // The same broadcast with startOnBoot on starts a service, and tracking reports enabled.
    plugin.call("setConfig", config(startOnBoot = true))
    plugin.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    assertTrue(runServices())
    assertTrue((plugin.call("getState") as TlState).enabled)
  }
}
