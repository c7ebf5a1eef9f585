/*
 * Checks TraceletHostApi.codec on its own, with no plugin. The helpers encode a value, flip the
 * buffer so only the written bytes are read, then decode it or copy them out. The tests compare
 * the first byte with the expected type id and check that values survive a round trip. The
 * companion's fullConfig() is also the base config for other test classes.
 */
package com.telvodor.tracelet

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** TraceletHostApi.codec: the 52 Tl types, there and back. */
class TraceletCodecTest {
  /**
   * The codec under test, the one the host api uses on its channels.
   */
  private val codec = TraceletHostApi.codec

  /** What the other side decodes: the bytes written up to the encoder's position. */
  private fun roundTrip(value: Any?): Any? = codec.decodeMessage(codec.encodeMessage(value).flip())

  /**
   * Copies the written bytes so a single byte can be checked.
   */
  private fun bytes(value: Any?): ByteArray {
    // flip sets the limit to the write position and rewinds, so only the written bytes are read.
    val buffer = codec.encodeMessage(value).flip()
    return ByteArray(buffer.remaining()).also { buffer.get(it) }
  }

  @Test
  fun typeIdsFollowTheRegisteredOrder() {
    // The first byte is the type id; "and 0xff" reads it unsigned. From 129 to 180 there are 52
    // ids, one for each Tl type.
    assertEquals(129, bytes(TlAuthorizationRequest.WHEN_IN_USE)[0].toInt() and 0xff)
    assertEquals(147, bytes(TlStationaryTrackingMode.GEOFENCES)[0].toInt() and 0xff)
    // TlConfig's id comes right after TlStationaryTrackingMode's 147.
    assertEquals(148, bytes(fullConfig())[0].toInt() and 0xff)
    assertEquals(180, bytes(TlSpeedMotionEvent(TlSpeedMotionState.SLOWING, TlSpeedMotionState.MOVING, TlTrackingMode.CONTINUOUS))[0].toInt() and 0xff)
  }

  @Test
  fun fullConfigRoundTrips() {
    val config = fullConfig()
    // Wrapping the value in a list also passes it through the codec's list encoding.
    val back = roundTrip(listOf(config)) as List<*>
    assertEquals(config, back[0])
    // The enum, deliberately not its first constant, comes back as the same constant.
    assertEquals(TlStationaryTrackingMode.GEOFENCES, (back[0] as TlConfig).motion.stationaryTrackingMode)
  }

  @Test
  fun locationWithNullFieldsRoundTrips() {
    // The optional location fields and two coords fields are null, and each must decode as null.
    val location = TlLocation(
        TlCoords(52.5, 13.4, 5.0, 1.5, 90.0, 34.0, 3.0, 0.5, 10.0, null, null),
        TlBattery(0.8, false), "2024-05-01T12:00:00.000Z", "uuid-1", false, 12.5)
    val back = roundTrip(location) as TlLocation
    assertEquals(location, back)
    assertNull(back.event)
    assertNull(back.activity)
    assertNull(back.extras)
    assertNull(back.address)
    assertNull(back.coords.ellipsoidalAltitude)
    assertNull(back.coords.floor)
  }

  /**
   * Shared so other test classes start from fullConfig.
   */
  companion object {
    /**
     * Every field set but the server urls (tests reach nothing off the machine), every enum off its
     * first constant where it has more than one.
     */
    fun fullConfig() = TlConfig(
        geo = TlGeoConfig(TlDesiredAccuracy.MEDIUM, 15.0, 30.0, 60L, true, 2.0, 120L, 50L, true, true,
            900L, TlDesiredAccuracy.LOW, true, 250.0, 300L, true, 10L, 60L, 5.0,
            TlLocationFilter(100L, 80L, 50L, TlLocationFilterPolicy.DISCARD, true, 2L, true), true),
        app = TlAppConfig(false, true, 60L, listOf("1-7 09:00-17:00", null), null,
            mapOf("X-Key" to "v"), 30L, 3600L),
        android = TlAndroidConfig(10000L, 5000L, 0L, true, true, true, true, true,
            TlForegroundServiceConfig(true, "tracelet", "Tracking", "Title", "Text", "#FF0000", "ic_small",
                "ic_large", TlNotificationPriority.HIGH, true, false, listOf("stop", null))),
        ios = TlIosConfig(TlIosActivityType.FITNESS, true, true, true, TlAuthorizationRequest.WHEN_IN_USE, true, true),
        http = TlHttpConfig(null, TlHttpMethod.PUT, mapOf("A" to "b"),
            mapOf("p" to 1L), true, true, 100L, listOf("sha256/x"), listOf("cert"), "data", 5L, 1000L, 30000L,
            TlLocationOrderDirection.DESCENDING, mapOf("e" to listOf(1.5, "s")), true, 3L, 1000L, 60000L, true, 5L),
        logger = TlLoggerConfig(TlLogLevel.VERBOSE, 7L, true),
        motion = TlMotionConfig(300L, 0L, true, true, 10000L, 75L, true, 0L, true,
            listOf(TlLocationActivityType.IN_VEHICLE, TlLocationActivityType.ON_BICYCLE), 25.0, true, 1.5, 0.2,
            10L, TlMotionDetectionMode.SMART, 1.0, 60L, TlStationaryTrackingMode.GEOFENCES, 600L,
            TlDesiredAccuracy.VERY_LOW, 3L),
        geofence = TlGeofenceConfig(true, true, 1000L, true),
        persistence = TlPersistenceConfig(TlPersistMode.GEOFENCE, 30L, 10000L, true),
        audit = TlAuditConfig(true, TlHashAlgorithm.SHA256),
        privacyZone = TlPrivacyZoneConfig(true),
        security = TlSecurityConfig(true),
        attestation = TlAttestationConfig(true, 3600L))
  }
}
