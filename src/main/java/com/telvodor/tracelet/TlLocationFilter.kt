package com.telvodor.tracelet

/**
 * Location quality filtering and mock detection settings.
 *
 * Generated class from Pigeon that represents data sent in messages.
 * This class should not be extended by any user class outside of the generated file.
 */
data class TlLocationFilter (
  /** Reject locations with accuracy worse than this. */
  val trackingAccuracyThreshold: Long,
  /** Reject locations implying speed above this. */
  val maxImpliedSpeed: Long,
  /** Only count distance when accuracy is below this threshold. */
  val odometerAccuracyThreshold: Long,
  val policy: TlLocationFilterPolicy,
  /** Reject locations flagged as mock. */
  val rejectMockLocations: Boolean,
  /** Mock detection heuristic level. */
  val mockDetectionLevel: Long,
  /** Enable Kalman filtering of coordinates. */
  val useKalmanFilter: Boolean

) {
  companion object {
    /**
     * Numeric slots 0, 1, 2 and 5 need boxed Long values. An Int there throws ClassCastException
     * instead of widening.
     */
    fun fromList(list: List<Any?>): TlLocationFilter {
      val trackingAccuracyThreshold = list[0] as Long
      val maxImpliedSpeed = list[1] as Long
      val odometerAccuracyThreshold = list[2] as Long
      val policy = list[3] as TlLocationFilterPolicy
      val rejectMockLocations = list[4] as Boolean
      val mockDetectionLevel = list[5] as Long
      val useKalmanFilter = list[6] as Boolean
      return TlLocationFilter(trackingAccuracyThreshold, maxImpliedSpeed, odometerAccuracyThreshold, policy, rejectMockLocations, mockDetectionLevel, useKalmanFilter)
    }
  }
  /**
   * This order is what fromList reads back: trackingAccuracyThreshold is index 0 and
   * useKalmanFilter is index 6.
   */
  fun toList(): List<Any> {
    return listOf(
      trackingAccuracyThreshold,
      maxImpliedSpeed,
      odometerAccuracyThreshold,
      policy,
      rejectMockLocations,
      mockDetectionLevel,
      useKalmanFilter,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other is TlLocationFilter) {
      // Identity short-circuits the check. Otherwise all seven fields must match, so two filters
      // differing only in policy are unequal.
      return this === other ||
        TraceletApiPigeonUtils.deepEquals(this.trackingAccuracyThreshold, other.trackingAccuracyThreshold) &&
        TraceletApiPigeonUtils.deepEquals(this.maxImpliedSpeed, other.maxImpliedSpeed) &&
        TraceletApiPigeonUtils.deepEquals(this.odometerAccuracyThreshold, other.odometerAccuracyThreshold) &&
        TraceletApiPigeonUtils.deepEquals(this.policy, other.policy) &&
        TraceletApiPigeonUtils.deepEquals(this.rejectMockLocations, other.rejectMockLocations) &&
        TraceletApiPigeonUtils.deepEquals(this.mockDetectionLevel, other.mockDetectionLevel) &&
        TraceletApiPigeonUtils.deepEquals(this.useKalmanFilter, other.useKalmanFilter)
    }
    return false
  }

  override fun hashCode(): Int {
    // Moving a field's position here changes hash values but not equality. Every field folded in
    // must also be compared in equals, or equal filters could hash differently.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(trackingAccuracyThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(maxImpliedSpeed)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(odometerAccuracyThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(policy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(rejectMockLocations)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(mockDetectionLevel)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(useKalmanFilter)
    return result
  }
}
