/*
 * Tests for privacy zones, the hash-chained audit trail, encryption of stored extras and the
 * attestation error replies, driven through PluginHarness as Dart calls. config() keeps locations
 * unsmoothed and stores all of them. It switches uploads off, so every location stays in the SDK's
 * database, where the tests read it directly or change the file behind the SDK's back.
 */
package com.telvodor.tracelet

import android.database.sqlite.SQLiteDatabase
import com.telvodor.tracelet.PluginHarness.Companion.storingAll
import com.telvodor.tracelet.PluginHarness.Companion.unsmoothed
import com.telvodor.tracelet.sdk.TraceletSdk
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Privacy zones, the audit trail, payload encryption and attestation, called as Dart calls them. */
@RunWith(RobolectricTestRunner::class)
class SecurityTest {
  /**
   * Location permission is granted, so plugin.fix feeds locations through tracking.
   */
  private val plugin = PluginHarness(locationGranted = true)
  /**
   * The locations the plugin sent to Dart, read anew on each access.
   */
  private val sent get() = plugin.locations()

  /**
   * Each flag turns on one feature. A null url with autoSync off keeps every row in the database.
   */
  private fun config(zones: Boolean = false, audit: Boolean = false, attestation: Boolean = false): TlConfig {
    val base = PluginHarness.trackingConfig().unsmoothed().storingAll()
    return base.copy(
        app = base.app.copy(remoteConfigUrl = null),
        http = base.http.copy(url = null, autoSync = false),
        audit = base.audit.copy(enabled = audit),
        privacyZone = TlPrivacyZoneConfig(zones),
        security = TlSecurityConfig(false),
        attestation = TlAttestationConfig(attestation, 3600L))
  }

  /**
   * The database of the SDK singleton for the test's app, the same store the plugin writes to.
   */
  private val database get() = TraceletSdk.getInstance(plugin.app).database

  @Test
  fun aFixInAnExcludeZoneIsDroppedAndOneInADegradeZoneStoredCoarsened() {
    plugin.call("ready", config(zones = true))
    // The two centres are 0.0015° of latitude apart, about 167 m, so the two 50 m zones do not
    // overlap. The assertions show that home's action 0 drops fixes and work's action 1 coarsens
    // them to 500 m.
    assertEquals(true, plugin.call("addPrivacyZones", listOf(
        mapOf("identifier" to "home", "latitude" to 52.5000, "longitude" to 13.4000, "radius" to 50.0, "action" to 0L,
            "degradedAccuracyMeters" to 0.0),
        mapOf("identifier" to "work", "latitude" to 52.5015, "longitude" to 13.4000, "radius" to 50.0, "action" to 1L,
            "degradedAccuracyMeters" to 500.0))))
    plugin.call("start")
    // 0.0010° south of home is about 111 m away, outside both zones, so this fix is stored
    // unchanged.
    plugin.fix(52.4990, 13.4000)
    // 0.0001° of longitude is only a few metres, so this fix lies inside home and is dropped.
    plugin.fix(52.5000, 13.4001)
    // This fix lies inside work, so it is stored coarsened.
    plugin.fix(52.5015, 13.4001)
    val stored = database.getLocationsBatch(null)
    // Only two rows remain: the outside fix, then the coarsened one.
    assertEquals(listOf(52.4990, stored[1].latitude), stored.map { it.latitude })
    // Dart receives exactly what was stored, coarsening included.
    assertEquals(stored.map { it.latitude }, sent.map { it.coords.latitude })
    assertNotEquals(52.5015, stored[1].latitude, 1e-6)
    // The shift is real but less than 0.0025°, about 280 m.
    assertTrue(Math.abs(stored[1].latitude - 52.5015) < 0.0025)
    // Accuracy is replaced by the zone's degradedAccuracyMeters.
    assertEquals(500.0, stored[1].accuracy, 0.0)
    assertEquals(true, plugin.call("removePrivacyZone", "home"))
    assertEquals(listOf("work"), (plugin.call("getPrivacyZones") as List<*>).map { (it as Map<*, *>)["identifier"] })
  }

  @Test
  fun theAuditChainVerifiesThenBreaksAtTheRowChangedInTheFile() {
    plugin.call("ready", config(audit = true))
    plugin.call("start")
    plugin.fix(52.5200, 13.4000)
    plugin.fix(52.5205, 13.4000)
    plugin.fix(52.5210, 13.4000)
    // All three fixes are in the chain, and it verifies.
    val valid = plugin.call("verifyAuditTrail") as Map<*, *>
    assertEquals(true, valid["isValid"])
    assertEquals(3L, valid["totalRecords"])
    val second = database.getLocationsBatch(null)[1].uuid!!
    // The second row's proof sits at chain index 1 and links to the hash of audit entry 0.
    val proof = plugin.call("getAuditProof", second) as Map<*, *>
    assertEquals(1L, proof["chainIndex"])
    assertEquals(database.getAuditTrail()[0].auditHash, proof["previousHash"])

    // This edits the SQLite file directly, leaving the row's stored audit hash untouched, so
    // verification must recompute it to see the change.
    SQLiteDatabase.openDatabase(File(plugin.app.filesDir, "tracelet.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
      it.execSQL("UPDATE locations SET latitude = latitude + 0.001 WHERE uuid = ?", arrayOf(second))
    }
    val broken = plugin.call("verifyAuditTrail") as Map<*, *>
    assertEquals(false, broken["isValid"])
    // The break is reported at the edited row, both by index and by uuid.
    assertEquals(1L, broken["brokenAtIndex"])
    assertEquals(second, broken["brokenAtUuid"])
  }

  @Test
  fun storedExtrasAreUnreadableInTheFileAndIntactThroughGetLocations() {
    plugin.call("ready", config())
    // Encryption starts off and is switched on before any location is stored.
    assertEquals(false, plugin.call("isDatabaseEncrypted"))
    assertEquals(true, plugin.call("encryptDatabase"))
    assertEquals(true, plugin.call("isDatabaseEncrypted"))
    // The extras carry a marker string to look for later in the raw file.
    val options = TlCurrentPositionOptions(null, 30L, 0L, true, 1L, mapOf("secret" to "plum-4711"))
    // send returns a poller. The fix on the next line is what answers the pending request.
    val reply = plugin.send("getCurrentPosition", options)
    plugin.fix(52.5200, 13.4000)
    assertEquals(mapOf("secret" to "plum-4711"), (reply()!![0] as TlLocation).extras)

    // ISO-8859-1 maps each byte to one character, so the marker's plain text would show up if the
    // extras were stored unencrypted.
    assertFalse(String(File(plugin.app.filesDir, "tracelet.db").readBytes(), Charsets.ISO_8859_1).contains("plum-4711"))
    // Reading back through the plugin returns the extras decrypted.
    val read = plugin.call("getLocations", null) as List<*>
    assertEquals(mapOf("secret" to "plum-4711"), (read.single() as TlLocation).extras)
  }

  @Test
  fun attestationAnswersAnErrorWhenDisabledOrWhenTheRequestFails() {
    plugin.call("ready", config())
    // An error reply puts its code first.
    assertEquals("ATTESTATION_DISABLED", plugin.reply("getAttestationToken", "n-1")[0])
    plugin.call("setConfig", config(attestation = true))
    // With attestation on, the token request fails under Robolectric, and the message names the
    // Play Store.
    val failed = plugin.reply("getAttestationToken", "n-1")
    assertEquals("ATTESTATION_FAILED", failed[0])
    assertTrue(failed[1] as String, "Play Store" in failed[1] as String)
  }
}
