/*
 * Holds a position reading made of nine required Double values plus an optional ellipsoidal
 * altitude and floor, and converts it to and from a flat 11-entry list. toList writes the fields
 * in declaration order and fromList reads them back by the same indices, so adding or moving a
 * field means changing both. equals and hashCode replace the data-class versions and compare or
 * hash each field through TraceletApiPigeonUtils in one fixed order.
 */
package com.telvodor.tracelet

data class TlCoords (
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double,
    val speed: Double,
    val heading: Double,
    val altitude: Double,
    val altitudeAccuracy: Double,
    val speedAccuracy: Double,
    val headingAccuracy: Double,
    val ellipsoidalAltitude: Double? = null,
    val floor: Long? = null
)
{
  companion object {
    /**
     * Needs at least 11 entries: a shorter list throws IndexOutOfBoundsException, and a null or
     * non-Double entry at indices 0 to 8 makes its cast throw.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlCoords {
      val latitude = pigeonVar_list[0] as Double
      val longitude = pigeonVar_list[1] as Double
      val accuracy = pigeonVar_list[2] as Double
      val speed = pigeonVar_list[3] as Double
      val heading = pigeonVar_list[4] as Double
      val altitude = pigeonVar_list[5] as Double
      val altitudeAccuracy = pigeonVar_list[6] as Double
      val speedAccuracy = pigeonVar_list[7] as Double
      val headingAccuracy = pigeonVar_list[8] as Double
      // Only indices 9 and 10 may be null, and index 10 must be a Long, so an Int there fails the
      // cast.
      val ellipsoidalAltitude = pigeonVar_list[9] as Double?
      val floor = pigeonVar_list[10] as Long?
      return TlCoords(latitude, longitude, accuracy, speed, heading, altitude, altitudeAccuracy, speedAccuracy, headingAccuracy, ellipsoidalAltitude, floor)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      latitude,
      longitude,
      accuracy,
      speed,
      heading,
      altitude,
      altitudeAccuracy,
      speedAccuracy,
      headingAccuracy,
      ellipsoidalAltitude,
      floor,
    )
  }
  override fun equals(other: Any?): Boolean {
    // The exact-class check runs before the identity check, so null or any other type returns
    // false at once.
    if (other == null || other.javaClass != TlCoords::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val coords = other as TlCoords
    return TraceletApiPigeonUtils.deepEquals(this.latitude, coords.latitude) &&
      TraceletApiPigeonUtils.deepEquals(this.longitude, coords.longitude) &&
      TraceletApiPigeonUtils.deepEquals(this.accuracy, coords.accuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.speed, coords.speed) &&
      TraceletApiPigeonUtils.deepEquals(this.heading, coords.heading) &&
      TraceletApiPigeonUtils.deepEquals(this.altitude, coords.altitude) &&
      TraceletApiPigeonUtils.deepEquals(this.altitudeAccuracy, coords.altitudeAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.speedAccuracy, coords.speedAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.headingAccuracy, coords.headingAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.ellipsoidalAltitude, coords.ellipsoidalAltitude) &&
      TraceletApiPigeonUtils.deepEquals(this.floor, coords.floor)
  }
  override fun hashCode(): Int {
    // Starts from the class hash and folds in each field as 31 * result + hash; a seed s becomes
    // 31 * s + deepHash(latitude) after the first field, and Int overflow just wraps.
    var result = TlCoords::class.java.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.latitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.longitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.accuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speed)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.heading)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.altitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.altitudeAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.speedAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.headingAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.ellipsoidalAltitude)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.floor)
    return result
  }
}
