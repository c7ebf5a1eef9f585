/*
 * Holds the iOS location settings as an immutable value that travels as a flat seven-element list.
 * fromList rebuilds an instance by casting each position, and toList writes the fields back in the
 * same order, so the two must stay aligned index by index. equals and hashCode are overridden to
 * pass every field through TraceletApiPigeonUtils instead of using the data class defaults.
 */
package com.telvodor.tracelet

/**
 * iOS-specific configuration.
 *
 * Generated class from Pigeon that represents data sent in messages.
 * This class should not be extended by any user class outside of the generated file.
 */
data class TlIosConfig (
  val activityType: TlIosActivityType,
  val useSignificantChangesOnly: Boolean,
  val showsBackgroundLocationIndicator: Boolean,
  val pausesLocationUpdatesAutomatically: Boolean,
  val locationAuthorizationRequest: TlAuthorizationRequest,
  val disableLocationAuthorizationAlert: Boolean,
  /** Keep location updates running while the app is in the background. */
  val preventSuspend: Boolean

) {
  companion object {
    /**
     * Reads positions 0 through 6 and ignores anything after them. A list shorter than seven
     * elements throws, and so does a null or wrongly typed element at any position, because every
     * field here is non-null.
     */
    fun fromList(list: List<Any?>): TlIosConfig {
      val activityType = list[0] as TlIosActivityType
      val useSignificantChangesOnly = list[1] as Boolean
      val showsBackgroundLocationIndicator = list[2] as Boolean
      val pausesLocationUpdatesAutomatically = list[3] as Boolean
      val locationAuthorizationRequest = list[4] as TlAuthorizationRequest
      val disableLocationAuthorizationAlert = list[5] as Boolean
      val preventSuspend = list[6] as Boolean
      return TlIosConfig(activityType, useSignificantChangesOnly, showsBackgroundLocationIndicator, pausesLocationUpdatesAutomatically, locationAuthorizationRequest, disableLocationAuthorizationAlert, preventSuspend)
    }
  }
  /**
   * Element order must match the indices read in fromList. If two Boolean fields were swapped
   * here, the list would still decode without error but the two values would be exchanged.
   */
  fun toList(): List<Any> {
    return listOf(
      activityType,
      useSignificantChangesOnly,
      showsBackgroundLocationIndicator,
      pausesLocationUpdatesAutomatically,
      locationAuthorizationRequest,
      disableLocationAuthorizationAlert,
      preventSuspend,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other is TlIosConfig) {
      // Because && binds tighter than ||, the same instance returns true at once. Otherwise every
      // field must match, and evaluation stops at the first mismatch.
      return this === other ||
        TraceletApiPigeonUtils.deepEquals(this.activityType, other.activityType) &&
        TraceletApiPigeonUtils.deepEquals(this.useSignificantChangesOnly, other.useSignificantChangesOnly) &&
        TraceletApiPigeonUtils.deepEquals(this.showsBackgroundLocationIndicator, other.showsBackgroundLocationIndicator) &&
        TraceletApiPigeonUtils.deepEquals(this.pausesLocationUpdatesAutomatically, other.pausesLocationUpdatesAutomatically) &&
        TraceletApiPigeonUtils.deepEquals(this.locationAuthorizationRequest, other.locationAuthorizationRequest) &&
        TraceletApiPigeonUtils.deepEquals(this.disableLocationAuthorizationAlert, other.disableLocationAuthorizationAlert) &&
        TraceletApiPigeonUtils.deepEquals(this.preventSuspend, other.preventSuspend)
    }
    return false
  }

  override fun hashCode(): Int {
    // Each step computes 31 * result + fieldHash, so field order affects the hash. With seed s and
    // a first field hashing to 1, the step gives 31s + 1, and Int overflow wraps silently.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(activityType)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(useSignificantChangesOnly)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(showsBackgroundLocationIndicator)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(pausesLocationUpdatesAutomatically)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(locationAuthorizationRequest)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(disableLocationAuthorizationAlert)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(preventSuspend)
    return result
  }
}
