package com.telvodor.tracelet

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.headless.BackgroundTasks
import com.telvodor.tracelet.sdk.headless.HeadlessTask
import com.telvodor.tracelet.sdk.service.LocationService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.InProcessBinaryMessenger
import java.util.TimeZone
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
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSystem

/** Schedules and their alarms, background tasks, headless events, boot. */
@RunWith(RobolectricTestRunner::class)
class ScheduleHeadlessTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val messenger = InProcessBinaryMessenger()
  private val plugin = TraceletPlugin()
  private val binding = FlutterPlugin.FlutterPluginBinding(app, messenger)
  private val events = mutableListOf<Pair<String, Any?>>()

  @Before
  fun attach() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    plugin.onAttachedToEngine(binding)
    for (event in TraceletFlutterApi.EVENTS) {
      BasicMessageChannel(messenger, TraceletFlutterApi.CHANNEL_PREFIX + event, TraceletHostApi.codec)
          .setMessageHandler { message, reply ->
            events += event to (message as List<*>)[0]
            reply.reply(null)
          }
    }
  }

  private fun call(method: String, vararg args: Any?): Any? {
    var reply: List<*>? = null
    BasicMessageChannel(messenger, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method", TraceletHostApi.codec)
        .send(if (args.isEmpty()) null else args.toList()) { reply = it as List<*> }
    runServices()
    check(reply!!.size == 1) { "error reply: $reply" }
    return reply!![0]
  }

  /** Android starts the services the plugin asks for; answers whether one was started. */
  private fun runServices(): Boolean {
    var started = false
    ShadowLooper.idleMainLooper()
    while (true) {
      val intent = shadowOf(app).nextStartedService ?: break
      Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1)
      started = true
    }
    ShadowLooper.idleMainLooper()
    return started
  }

  private fun config(schedule: List<String?> = emptyList(), startOnBoot: Boolean = false, stopOnTerminate: Boolean = true): TlConfig {
    val base = TraceletCodecTest.fullConfig()
    return base.copy(
        app = base.app.copy(schedule = schedule, startOnBoot = startOnBoot, stopOnTerminate = stopOnTerminate,
            remoteConfigUrl = null, heartbeatInterval = 0),
        android = base.android.copy(locationUpdateInterval = 1000, scheduleUseAlarmManager = true),
        geo = base.geo.copy(stopAfterElapsedMinutes = -1, enableAdaptiveMode = false, batteryBudgetPerHour = 0.0),
        motion = base.motion.copy(isMoving = true, motionDetectionMode = TlMotionDetectionMode.SPEED),
        persistence = base.persistence.copy(persistMode = TlPersistMode.ALL))
  }

  private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

  /** Moves the clock and fires the alarms that fell due, as Android would. */
  private fun advance(seconds: Long) {
    ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
    alarms.scheduledAlarms.filter { it.triggerAtMs <= ShadowSystem.currentTimeMillis() }.forEach { alarms.fireAlarm(it) }
    runServices()
  }

  @Test
  fun aScheduleRunsTrackingInsideItsWindowAndAlarmsFlipIt() {
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    SystemClock.setCurrentTimeMillis(1_704_088_800_000L) // Monday 2024-01-01 08:00 local (06:00 UTC)
    call("ready", config(listOf("2-6 09:00-10:00")))
    val outside = call("startSchedule") as TlState
    assertTrue(outside.schedulerEnabled)
    assertFalse(outside.enabled)
    assertEquals(listOf(1_704_092_400_000L), alarms.scheduledAlarms.map { it.triggerAtMs })

    advance(3600)
    assertTrue((call("getState") as TlState).enabled)
    assertEquals(listOf(1_704_096_000_000L), alarms.scheduledAlarms.map { it.triggerAtMs })
    advance(3600)
    assertEquals(listOf(true, false), events.filter { it.first == "schedule" }.map { (it.second as TlState).enabled })
    assertEquals(1_704_178_800_000L, alarms.scheduledAlarms.single().triggerAtMs)

    assertFalse((call("stopSchedule") as TlState).schedulerEnabled)
    assertTrue(alarms.scheduledAlarms.isEmpty())
  }

  @Test
  fun aBackgroundTaskHoldsAWakeLockUntilStoppedOrItsLimit() {
    val first = call("startBackgroundTask") as Long
    val firstLock = ShadowPowerManager.getLatestWakeLock()
    assertTrue(firstLock.isHeld)
    call("stopBackgroundTask", first)
    assertFalse(firstLock.isHeld)

    call("startBackgroundTask")
    val secondLock = ShadowPowerManager.getLatestWakeLock()
    ShadowLooper.idleMainLooper(BackgroundTasks.LIMIT_MS, TimeUnit.MILLISECONDS)
    assertFalse(secondLock.isHeld)
    call("stopBackgroundTask", 999L)
  }

  @Test
  fun afterDetachEventsReachTheHeadlessCallbackAndTrackingGoesOnUnlessStopOnTerminate() {
    val headless = mutableListOf<List<*>>()
    BasicMessageChannel(TraceletSdk.getInstance(app).headless.engine, HeadlessTask.CHANNEL, TraceletHostApi.codec)
        .setMessageHandler { message, reply ->
          headless += message as List<*>
          reply.reply(null)
        }
    call("ready", config(stopOnTerminate = false))
    assertTrue(call("registerHeadlessTask", 7L, 42L) as Boolean)
    call("start")
    plugin.onDetachedFromEngine(binding)
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    val fix = Location(LocationManager.GPS_PROVIDER).apply {
      latitude = 52.52
      longitude = 13.40
      accuracy = 5f
      time = System.currentTimeMillis()
      elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
    ShadowLooper.idleMainLooper()
    val location = headless.single { it[1] == "location" }
    assertEquals(42L, location[0])
    assertEquals(52.52, (location[2] as TlLocation).coords.latitude, 1e-9)
    assertNull(events.find { it.first == "location" })

    plugin.onAttachedToEngine(binding)
    call("setConfig", config(stopOnTerminate = true))
    plugin.onDetachedFromEngine(binding)
    assertFalse(TraceletSdk.getInstance(app).stateManager.enabled)
  }

  @Test
  fun bootResumesEnabledTrackingOnlyWithStartOnBoot() {
    call("ready", config(startOnBoot = false))
    call("start")
    app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    assertFalse(runServices())

    call("setConfig", config(startOnBoot = true))
    app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    assertTrue(runServices())
    assertTrue((call("getState") as TlState).enabled)
  }
}
