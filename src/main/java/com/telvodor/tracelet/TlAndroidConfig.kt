/*
 * Holds Android-specific tracking settings and converts them to and from a flat positional list.
 * toList writes the nine fields in declaration order and fromList reads them back by the same
 * indices, so the two must be changed together whenever a field is added, removed or moved. equals
 * and hashCode are overridden to compare and hash field by field through TraceletApiPigeonUtils,
 * which keeps equal configs hashing alike. The nested foregroundService value goes into the list
 * as an object and is not flattened.
 */
package com.telvodor.tracelet

data class TlAndroidConfig (
  val locationUpdateInterval: Long,
  val fastestLocationUpdateInterval: Long,
  val deferTime: Long,
  val allowIdenticalLocations: Boolean,
  val geofenceModeHighAccuracy: Boolean,
  val periodicUseForegroundService: Boolean,
  val periodicUseExactAlarms: Boolean,
  val scheduleUseAlarmManager: Boolean,
  val foregroundService: TlForegroundServiceConfig
)
 {
  /**
   * The index order here is what fromList relies on; position 8 holds the nested
   * TlForegroundServiceConfig object itself.
   */
  fun toList(): List<Any?> {
    return listOf(locationUpdateInterval, fastestLocationUpdateInterval, deferTime, allowIdenticalLocations, geofenceModeHighAccuracy, periodicUseForegroundService, periodicUseExactAlarms, scheduleUseAlarmManager, foregroundService)
  }

  override fun equals(other: Any?): Boolean {
    // Requires the exact runtime class, so only another TlAndroidConfig can match. The null check
    // comes first so javaClass is never read on null.
    if (other == null || other.javaClass != TlAndroidConfig::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAndroidConfig
    return TraceletApiPigeonUtils.deepEquals(this.locationUpdateInterval, that.locationUpdateInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.fastestLocationUpdateInterval, that.fastestLocationUpdateInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.deferTime, that.deferTime) &&
      TraceletApiPigeonUtils.deepEquals(this.allowIdenticalLocations, that.allowIdenticalLocations) &&
      TraceletApiPigeonUtils.deepEquals(this.geofenceModeHighAccuracy, that.geofenceModeHighAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.periodicUseForegroundService, that.periodicUseForegroundService) &&
      TraceletApiPigeonUtils.deepEquals(this.periodicUseExactAlarms, that.periodicUseExactAlarms) &&
      TraceletApiPigeonUtils.deepEquals(this.scheduleUseAlarmManager, that.scheduleUseAlarmManager) &&
      TraceletApiPigeonUtils.deepEquals(this.foregroundService, that.foregroundService)
  }

  override fun hashCode(): Int {
    // The seed is the class hash, which comes from the Class object's identity, so results can
    // differ between processes and should not be stored. Each field then folds in as result = 31 *
    // result + fieldHash, wrapping silently on Int overflow.
    var result = TlAndroidConfig::class.java.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.locationUpdateInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.fastestLocationUpdateInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.deferTime)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.allowIdenticalLocations)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.geofenceModeHighAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.periodicUseForegroundService)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.periodicUseExactAlarms)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.scheduleUseAlarmManager)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.foregroundService)
    return result
  }

  companion object {
    /**
     * Casts each slot to its field type. A list shorter than nine entries throws
     * IndexOutOfBoundsException, and a null or wrongly typed slot throws on the cast, so no partly
     * filled config is ever built.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlAndroidConfig {
      val locationUpdateInterval = pigeonVar_list[0] as Long
      val fastestLocationUpdateInterval = pigeonVar_list[1] as Long
      val deferTime = pigeonVar_list[2] as Long
      val allowIdenticalLocations = pigeonVar_list[3] as Boolean
      val geofenceModeHighAccuracy = pigeonVar_list[4] as Boolean
      val periodicUseForegroundService = pigeonVar_list[5] as Boolean
      val periodicUseExactAlarms = pigeonVar_list[6] as Boolean
      val scheduleUseAlarmManager = pigeonVar_list[7] as Boolean
      val foregroundService = pigeonVar_list[8] as TlForegroundServiceConfig
      return TlAndroidConfig(locationUpdateInterval, fastestLocationUpdateInterval, deferTime, allowIdenticalLocations, geofenceModeHighAccuracy, periodicUseForegroundService, periodicUseExactAlarms, scheduleUseAlarmManager, foregroundService)
    }
  }
}
