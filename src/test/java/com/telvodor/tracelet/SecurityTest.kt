package com.telvodor.tracelet

import android.Manifest
import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.service.LocationService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.InProcessBinaryMessenger
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Privacy zones, the audit trail, payload encryption and attestation, called as Dart calls them. */
@RunWith(RobolectricTestRunner::class)
class SecurityTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val messenger = InProcessBinaryMessenger()
  private val sent = mutableListOf<TlLocation>()
  private var time = 1_700_000_000_000L

  @Before
  fun attach() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    TraceletPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, messenger))
    BasicMessageChannel(messenger, TraceletFlutterApi.CHANNEL_PREFIX + "location", TraceletHostApi.codec)
        .setMessageHandler { message, reply ->
          sent += (message as List<*>)[0] as TlLocation
          reply.reply(null)
        }
  }

  /** The reply list: [value], or [code, message, details] for an error. */
  private fun send(method: String, vararg args: Any?, device: () -> Unit = {}): List<*> {
    var reply: List<*>? = null
    BasicMessageChannel(messenger, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method", TraceletHostApi.codec)
        .send(if (args.isEmpty()) null else args.toList()) { reply = it as List<*> }
    while (true) {
      val intent = shadowOf(app).nextStartedService ?: break
      Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1)
    }
    device()
    ShadowLooper.idleMainLooper()
    return reply!!
  }

  private fun call(method: String, vararg args: Any?): Any? = send(method, *args).also { check(it.size == 1) { "error: $it" } }[0]

  private fun fix(latitude: Double, longitude: Double) {
    time += 5_000
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    val location = Location(LocationManager.GPS_PROVIDER).apply {
      this.latitude = latitude
      this.longitude = longitude
      accuracy = 5f
      speed = 10f
      this.time = this@SecurityTest.time
      elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
    ShadowLooper.idleMainLooper()
  }

  private fun config(zones: Boolean = false, audit: Boolean = false, attestation: Boolean = false): TlConfig {
    val base = TraceletCodecTest.fullConfig()
    return base.copy(
        app = base.app.copy(remoteConfigUrl = null),
        android = base.android.copy(locationUpdateInterval = 1000),
        http = base.http.copy(url = null, autoSync = false),
        geo = base.geo.copy(distanceFilter = 10.0, enableAdaptiveMode = false, batteryBudgetPerHour = 0.0,
            stopAfterElapsedMinutes = -1, filter = base.geo.filter.copy(useKalmanFilter = false)),
        motion = base.motion.copy(isMoving = true, motionDetectionMode = TlMotionDetectionMode.SPEED),
        persistence = base.persistence.copy(persistMode = TlPersistMode.ALL, maxDaysToPersist = -1,
            maxRecordsToPersist = -1),
        audit = base.audit.copy(enabled = audit),
        privacyZone = TlPrivacyZoneConfig(zones),
        security = TlSecurityConfig(false),
        attestation = TlAttestationConfig(attestation, 3600L))
  }

  private val database get() = TraceletSdk.getInstance(app).database

  @Test
  fun aFixInAnExcludeZoneIsDroppedAndOneInADegradeZoneStoredCoarsened() {
    call("ready", config(zones = true))
    assertEquals(true, call("addPrivacyZones", listOf(
        mapOf("identifier" to "home", "latitude" to 52.5000, "longitude" to 13.4000, "radius" to 50.0, "action" to 0L,
            "degradedAccuracyMeters" to 0.0),
        mapOf("identifier" to "work", "latitude" to 52.5015, "longitude" to 13.4000, "radius" to 50.0, "action" to 1L,
            "degradedAccuracyMeters" to 500.0))))
    call("start")
    fix(52.4990, 13.4000)
    fix(52.5000, 13.4001)
    fix(52.5015, 13.4001)
    val stored = database.getLocationsBatch(null)
    assertEquals(listOf(52.4990, stored[1].latitude), stored.map { it.latitude })
    assertEquals(stored.map { it.latitude }, sent.map { it.coords.latitude })
    assertNotEquals(52.5015, stored[1].latitude, 1e-6)
    assertTrue(Math.abs(stored[1].latitude - 52.5015) < 0.0025)
    assertEquals(500.0, stored[1].accuracy, 0.0)
    assertEquals(true, call("removePrivacyZone", "home"))
    assertEquals(listOf("work"), (call("getPrivacyZones") as List<*>).map { (it as Map<*, *>)["identifier"] })
  }

  @Test
  fun theAuditChainVerifiesThenBreaksAtTheRowChangedInTheFile() {
    call("ready", config(audit = true))
    call("start")
    fix(52.5200, 13.4000)
    fix(52.5205, 13.4000)
    fix(52.5210, 13.4000)
    val valid = call("verifyAuditTrail") as Map<*, *>
    assertEquals(true, valid["isValid"])
    assertEquals(3L, valid["totalRecords"])
    val second = database.getLocationsBatch(null)[1].uuid!!
    val proof = call("getAuditProof", second) as Map<*, *>
    assertEquals(1L, proof["chainIndex"])
    assertEquals(database.getAuditTrail()[0].auditHash, proof["previousHash"])

    SQLiteDatabase.openDatabase(File(app.filesDir, "tracelet.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
      it.execSQL("UPDATE locations SET latitude = latitude + 0.001 WHERE uuid = ?", arrayOf(second))
    }
    val broken = call("verifyAuditTrail") as Map<*, *>
    assertEquals(false, broken["isValid"])
    assertEquals(1L, broken["brokenAtIndex"])
    assertEquals(second, broken["brokenAtUuid"])
  }

  @Test
  fun storedExtrasAreUnreadableInTheFileAndIntactThroughGetLocations() {
    call("ready", config())
    assertEquals(false, call("isDatabaseEncrypted"))
    assertEquals(true, call("encryptDatabase"))
    assertEquals(true, call("isDatabaseEncrypted"))
    val options = TlCurrentPositionOptions(null, 30L, 0L, true, 1L, mapOf("secret" to "plum-4711"))
    val reply = send("getCurrentPosition", options) { fix(52.5200, 13.4000) }
    assertEquals(mapOf("secret" to "plum-4711"), (reply[0] as TlLocation).extras)

    assertFalse(String(File(app.filesDir, "tracelet.db").readBytes(), Charsets.ISO_8859_1).contains("plum-4711"))
    val read = call("getLocations", null) as List<*>
    assertEquals(mapOf("secret" to "plum-4711"), (read.single() as TlLocation).extras)
  }

  @Test
  fun attestationAnswersAnErrorWhenDisabledOrWhenTheRequestFails() {
    call("ready", config())
    assertEquals("ATTESTATION_DISABLED", send("getAttestationToken", "n-1")[0])
    call("setConfig", config(attestation = true))
    val failed = send("getAttestationToken", "n-1")
    assertEquals("ATTESTATION_FAILED", failed[0])
    assertTrue(failed[1] as String, "Play Store" in failed[1] as String)
  }
}
