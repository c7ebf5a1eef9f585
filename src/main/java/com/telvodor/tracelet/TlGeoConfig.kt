/*
 * Holds 21 location-tracking settings as one immutable value and converts it to and from a
 * positional list. fromList reads indices 0 to 20 in constructor order and casts each element to
 * its field's type. toList writes the fields back in that same order, so a list produced by toList
 * rebuilds an equal object through fromList. equals and hashCode replace the data class defaults,
 * comparing and hashing every field through TraceletApiPigeonUtils.deepEquals and deepHash in
 * constructor order. Adding, removing or reordering a field means changing all four methods
 * together.
 */
package com.telvodor.tracelet

/**
 * Geolocation configuration.
 */
data class TlGeoConfig (
  val desiredAccuracy: TlDesiredAccuracy,
  val distanceFilter: Double,
  val stationaryRadius: Double,
  val locationTimeout: Long,
  val disableElasticity: Boolean,
  val elasticityMultiplier: Double,
  val stopAfterElapsedMinutes: Long,
  val maxMonitoredGeofences: Long,
  val enableTimestampMeta: Boolean,
  val enableAdaptiveMode: Boolean,
  val periodicLocationInterval: Long,
  val periodicDesiredAccuracy: TlDesiredAccuracy,
  val enableSparseUpdates: Boolean,
  val sparseDistanceThreshold: Double,
  val sparseMaxIdleSeconds: Long,
  val enableDeadReckoning: Boolean,
  val deadReckoningActivationDelay: Long,
  val deadReckoningMaxDuration: Long,
  val batteryBudgetPerHour: Double,
  val filter: TlLocationFilter,
  val resolveAddress: Boolean
)
{
  /**
   * Factory placed on the companion so a config can be built from a list without an existing
   * instance.
   */
  companion object {
    /**
     * Each index is tied to one field, so the list needs at least 21 elements. A shorter list
     * throws IndexOutOfBoundsException, and any elements past index 20 are ignored.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlGeoConfig {
      // No field is nullable, so a wrong type throws ClassCastException and a null element also
      // throws.
      val desiredAccuracy = pigeonVar_list[0] as TlDesiredAccuracy
      // Numbers must already be boxed as the exact type. A Long 5 at index 1 fails the Double cast
      // rather than widening to 5.0.
      val distanceFilter = pigeonVar_list[1] as Double
      val stationaryRadius = pigeonVar_list[2] as Double
      val locationTimeout = pigeonVar_list[3] as Long
      val disableElasticity = pigeonVar_list[4] as Boolean
      val elasticityMultiplier = pigeonVar_list[5] as Double
      val stopAfterElapsedMinutes = pigeonVar_list[6] as Long
      val maxMonitoredGeofences = pigeonVar_list[7] as Long
      val enableTimestampMeta = pigeonVar_list[8] as Boolean
      val enableAdaptiveMode = pigeonVar_list[9] as Boolean
      val periodicLocationInterval = pigeonVar_list[10] as Long
      val periodicDesiredAccuracy = pigeonVar_list[11] as TlDesiredAccuracy
      val enableSparseUpdates = pigeonVar_list[12] as Boolean
      val sparseDistanceThreshold = pigeonVar_list[13] as Double
      val sparseMaxIdleSeconds = pigeonVar_list[14] as Long
      val enableDeadReckoning = pigeonVar_list[15] as Boolean
      val deadReckoningActivationDelay = pigeonVar_list[16] as Long
      val deadReckoningMaxDuration = pigeonVar_list[17] as Long
      val batteryBudgetPerHour = pigeonVar_list[18] as Double
      // filter must already be a TlLocationFilter instance, not a nested list, so any conversion
      // of it has to happen before this call.
      val filter = pigeonVar_list[19] as TlLocationFilter
      val resolveAddress = pigeonVar_list[20] as Boolean
      // Arguments are positional and must follow the constructor's parameter order exactly.
      // Swapping two values of the same type, such as two Doubles, would compile and silently
      // assign each to the wrong field.
      return TlGeoConfig(desiredAccuracy, distanceFilter, stationaryRadius, locationTimeout, disableElasticity, elasticityMultiplier, stopAfterElapsedMinutes, maxMonitoredGeofences, enableTimestampMeta, enableAdaptiveMode, periodicLocationInterval, periodicDesiredAccuracy, enableSparseUpdates, sparseDistanceThreshold, sparseMaxIdleSeconds, enableDeadReckoning, deadReckoningActivationDelay, deadReckoningMaxDuration, batteryBudgetPerHour, filter, resolveAddress)
    }
  }
  /**
   * Inverse of fromList: element i of the returned list is the field that fromList reads from
   * index i.
   */
  fun toList(): List<Any?> {
    // The list always has exactly 21 entries, and filter is stored as the object itself.
    return listOf(
      desiredAccuracy,
      distanceFilter,
      stationaryRadius,
      locationTimeout,
      disableElasticity,
      elasticityMultiplier,
      stopAfterElapsedMinutes,
      maxMonitoredGeofences,
      enableTimestampMeta,
      enableAdaptiveMode,
      periodicLocationInterval,
      periodicDesiredAccuracy,
      enableSparseUpdates,
      sparseDistanceThreshold,
      sparseMaxIdleSeconds,
      enableDeadReckoning,
      deadReckoningActivationDelay,
      deadReckoningMaxDuration,
      batteryBudgetPerHour,
      filter,
      resolveAddress,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Checks the exact runtime class, so null or any other type returns false before the cast
    // below is reached.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    // The same reference skips the field-by-field comparison.
    if (this === other) {
      return true
    }
    // The class check above guarantees this cast succeeds. The new val shadows the parameter with
    // a typed reference.
    val other = other as TlGeoConfig
    // The 21 fields are joined with && in constructor order, so the first mismatching field ends
    // the comparison and returns false.
    return TraceletApiPigeonUtils.deepEquals(this.desiredAccuracy, other.desiredAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.distanceFilter, other.distanceFilter) &&
      TraceletApiPigeonUtils.deepEquals(this.stationaryRadius, other.stationaryRadius) &&
      TraceletApiPigeonUtils.deepEquals(this.locationTimeout, other.locationTimeout) &&
      TraceletApiPigeonUtils.deepEquals(this.disableElasticity, other.disableElasticity) &&
      TraceletApiPigeonUtils.deepEquals(this.elasticityMultiplier, other.elasticityMultiplier) &&
      TraceletApiPigeonUtils.deepEquals(this.stopAfterElapsedMinutes, other.stopAfterElapsedMinutes) &&
      TraceletApiPigeonUtils.deepEquals(this.maxMonitoredGeofences, other.maxMonitoredGeofences) &&
      TraceletApiPigeonUtils.deepEquals(this.enableTimestampMeta, other.enableTimestampMeta) &&
      TraceletApiPigeonUtils.deepEquals(this.enableAdaptiveMode, other.enableAdaptiveMode) &&
      TraceletApiPigeonUtils.deepEquals(this.periodicLocationInterval, other.periodicLocationInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.periodicDesiredAccuracy, other.periodicDesiredAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.enableSparseUpdates, other.enableSparseUpdates) &&
      TraceletApiPigeonUtils.deepEquals(this.sparseDistanceThreshold, other.sparseDistanceThreshold) &&
      TraceletApiPigeonUtils.deepEquals(this.sparseMaxIdleSeconds, other.sparseMaxIdleSeconds) &&
      TraceletApiPigeonUtils.deepEquals(this.enableDeadReckoning, other.enableDeadReckoning) &&
      TraceletApiPigeonUtils.deepEquals(this.deadReckoningActivationDelay, other.deadReckoningActivationDelay) &&
      TraceletApiPigeonUtils.deepEquals(this.deadReckoningMaxDuration, other.deadReckoningMaxDuration) &&
      TraceletApiPigeonUtils.deepEquals(this.batteryBudgetPerHour, other.batteryBudgetPerHour) &&
      TraceletApiPigeonUtils.deepEquals(this.filter, other.filter) &&
      TraceletApiPigeonUtils.deepEquals(this.resolveAddress, other.resolveAddress)
  }

  /**
   * Folds each field's deepHash into one Int, taking the fields in the same order as equals.
   */
  override fun hashCode(): Int {
    // Seeding with the class hash makes the start depend on the type. With seed s and a
    // desiredAccuracy hash of a, the first step gives 31 * s + a.
    var result = javaClass.hashCode()
    // Int multiplication and addition wrap on overflow without error, so large intermediate values
    // simply cycle.
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.desiredAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.distanceFilter)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stationaryRadius)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.locationTimeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.disableElasticity)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.elasticityMultiplier)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stopAfterElapsedMinutes)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maxMonitoredGeofences)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableTimestampMeta)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableAdaptiveMode)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.periodicLocationInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.periodicDesiredAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableSparseUpdates)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.sparseDistanceThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.sparseMaxIdleSeconds)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableDeadReckoning)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.deadReckoningActivationDelay)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.deadReckoningMaxDuration)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.batteryBudgetPerHour)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.filter)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.resolveAddress)
    // The value depends on field order, so reordering these lines changes every hash but leaves
    // equality unchanged.
    return result
  }
}
