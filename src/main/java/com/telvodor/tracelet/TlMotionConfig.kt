/*
 * Holds the motion-detection and activity-recognition settings as one immutable value and converts
 * it to and from a positional list of 22 entries, so it can cross a message channel. Decoding and
 * encoding both rely on one fixed index for each field, so reordering, adding or removing a field
 * means changing fromList and toList together. Equality compares field by field through
 * TraceletApiPigeonUtils.deepEquals, and hashing folds TraceletApiPigeonUtils.deepHash over the
 * same list that toList produces.
 */
package com.telvodor.tracelet

/** Motion detection and activity recognition settings. */
data class TlMotionConfig (
  val stopTimeout: Long,
  val motionTriggerDelay: Long,
  val disableMotionActivityUpdates: Boolean,
  val isMoving: Boolean,
  val activityRecognitionInterval: Long,
  val minimumActivityRecognitionConfidence: Long,
  val disableStopDetection: Boolean,
  val stopDetectionDelay: Long,
  val stopOnStationary: Boolean,
  val activityTypes: List<TlLocationActivityType>? = null,
  val stationaryRadius: Double,
  val useSignificantChangesOnly: Boolean,
  val shakeThreshold: Double,
  val stillThreshold: Double,
  val stillSampleCount: Long,
  val motionDetectionMode: TlMotionDetectionMode,
  val speedMovingThreshold: Double,
  val speedStationaryDelay: Long,
  val stationaryTrackingMode: TlStationaryTrackingMode,
  val stationaryPeriodicInterval: Long,
  val stationaryPeriodicAccuracy: TlDesiredAccuracy,
  val speedWakeConfirmCount: Long
)
 {
  /**
   * The companion gives fromList, which rebuilds a config from the list shape that toList writes.
   */
  companion object {
    /**
     * Each entry is read by its fixed index and cast to the field's type. A list shorter than 22
     * entries, a null in a non-null slot or a value of the wrong type makes this throw instead of
     * returning a partial config.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlMotionConfig {
      val stopTimeout = pigeonVar_list[0] as Long
      val motionTriggerDelay = pigeonVar_list[1] as Long
      val disableMotionActivityUpdates = pigeonVar_list[2] as Boolean
      val isMoving = pigeonVar_list[3] as Boolean
      val activityRecognitionInterval = pigeonVar_list[4] as Long
      val minimumActivityRecognitionConfidence = pigeonVar_list[5] as Long
      val disableStopDetection = pigeonVar_list[6] as Boolean
      val stopDetectionDelay = pigeonVar_list[7] as Long
      val stopOnStationary = pigeonVar_list[8] as Boolean
      // Only index 9 may be null. Because of type erasure, the cast checks only that the value is
      // a List or null, not the type of its elements, so a wrong element shows up only when an
      // element is read as TlLocationActivityType.
      val activityTypes = pigeonVar_list[9] as List<TlLocationActivityType>?
      val stationaryRadius = pigeonVar_list[10] as Double
      val useSignificantChangesOnly = pigeonVar_list[11] as Boolean
      val shakeThreshold = pigeonVar_list[12] as Double
      val stillThreshold = pigeonVar_list[13] as Double
      val stillSampleCount = pigeonVar_list[14] as Long
      // Indexes 15, 18 and 20 must already hold the decoded enum objects, not raw ordinals or
      // names, or the cast throws.
      val motionDetectionMode = pigeonVar_list[15] as TlMotionDetectionMode
      val speedMovingThreshold = pigeonVar_list[16] as Double
      val speedStationaryDelay = pigeonVar_list[17] as Long
      val stationaryTrackingMode = pigeonVar_list[18] as TlStationaryTrackingMode
      val stationaryPeriodicInterval = pigeonVar_list[19] as Long
      val stationaryPeriodicAccuracy = pigeonVar_list[20] as TlDesiredAccuracy
      val speedWakeConfirmCount = pigeonVar_list[21] as Long
      // The arguments follow the constructor's declaration order, which is also the index order
      // used above.
      return TlMotionConfig(stopTimeout, motionTriggerDelay, disableMotionActivityUpdates, isMoving, activityRecognitionInterval, minimumActivityRecognitionConfidence, disableStopDetection, stopDetectionDelay, stopOnStationary, activityTypes, stationaryRadius, useSignificantChangesOnly, shakeThreshold, stillThreshold, stillSampleCount, motionDetectionMode, speedMovingThreshold, speedStationaryDelay, stationaryTrackingMode, stationaryPeriodicInterval, stationaryPeriodicAccuracy, speedWakeConfirmCount)
    }
  }
  /**
   * Emits the fields in the same order as the indexes in fromList, so fromList(config.toList())
   * rebuilds an equal config. The trailing comma after the last entry adds no element, so the list
   * holds exactly 22 values.
   */
  fun toList(): List<Any?> {
    return listOf(
      stopTimeout,
      motionTriggerDelay,
      disableMotionActivityUpdates,
      isMoving,
      activityRecognitionInterval,
      minimumActivityRecognitionConfidence,
      disableStopDetection,
      stopDetectionDelay,
      stopOnStationary,
      activityTypes,
      stationaryRadius,
      useSignificantChangesOnly,
      shakeThreshold,
      stillThreshold,
      stillSampleCount,
      motionDetectionMode,
      speedMovingThreshold,
      speedStationaryDelay,
      stationaryTrackingMode,
      stationaryPeriodicInterval,
      stationaryPeriodicAccuracy,
      speedWakeConfirmCount,
    )
  }
  override fun equals(other: Any?): Boolean {
    // The runtime class is compared exactly, so a value of any other type is unequal even when its
    // fields match.
    if (other === null || this::class != other::class) {
      return false
    }
    if (this === other) {
      return true
    }
    // This cast cannot fail, because the class check above has already returned for any other
    // type.
    val otherConfig = other as TlMotionConfig
    // The comparison stops at the first field that differs. Routing each field through deepEquals
    // gives the nullable activityTypes list content-based comparison, rather than relying only on
    // the list's own equals.
    return TraceletApiPigeonUtils.deepEquals(this.stopTimeout, otherConfig.stopTimeout) &&
      TraceletApiPigeonUtils.deepEquals(this.motionTriggerDelay, otherConfig.motionTriggerDelay) &&
      TraceletApiPigeonUtils.deepEquals(this.disableMotionActivityUpdates, otherConfig.disableMotionActivityUpdates) &&
      TraceletApiPigeonUtils.deepEquals(this.isMoving, otherConfig.isMoving) &&
      TraceletApiPigeonUtils.deepEquals(this.activityRecognitionInterval, otherConfig.activityRecognitionInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.minimumActivityRecognitionConfidence, otherConfig.minimumActivityRecognitionConfidence) &&
      TraceletApiPigeonUtils.deepEquals(this.disableStopDetection, otherConfig.disableStopDetection) &&
      TraceletApiPigeonUtils.deepEquals(this.stopDetectionDelay, otherConfig.stopDetectionDelay) &&
      TraceletApiPigeonUtils.deepEquals(this.stopOnStationary, otherConfig.stopOnStationary) &&
      TraceletApiPigeonUtils.deepEquals(this.activityTypes, otherConfig.activityTypes) &&
      TraceletApiPigeonUtils.deepEquals(this.stationaryRadius, otherConfig.stationaryRadius) &&
      TraceletApiPigeonUtils.deepEquals(this.useSignificantChangesOnly, otherConfig.useSignificantChangesOnly) &&
      TraceletApiPigeonUtils.deepEquals(this.shakeThreshold, otherConfig.shakeThreshold) &&
      TraceletApiPigeonUtils.deepEquals(this.stillThreshold, otherConfig.stillThreshold) &&
      TraceletApiPigeonUtils.deepEquals(this.stillSampleCount, otherConfig.stillSampleCount) &&
      TraceletApiPigeonUtils.deepEquals(this.motionDetectionMode, otherConfig.motionDetectionMode) &&
      TraceletApiPigeonUtils.deepEquals(this.speedMovingThreshold, otherConfig.speedMovingThreshold) &&
      TraceletApiPigeonUtils.deepEquals(this.speedStationaryDelay, otherConfig.speedStationaryDelay) &&
      TraceletApiPigeonUtils.deepEquals(this.stationaryTrackingMode, otherConfig.stationaryTrackingMode) &&
      TraceletApiPigeonUtils.deepEquals(this.stationaryPeriodicInterval, otherConfig.stationaryPeriodicInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.stationaryPeriodicAccuracy, otherConfig.stationaryPeriodicAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.speedWakeConfirmCount, otherConfig.speedWakeConfirmCount)
  }

  /**
   * The fold starts from the class's hash and, for each of the 22 entries in toList order,
   * multiplies the running value by 31 before adding that entry's deepHash. For two entries with
   * hashes h1 and h2 and a seed s, this gives (s*31+h1)*31+h2, so swapping two field values
   * usually changes the result.
   */
  override fun hashCode(): Int =
    toList().fold(TlMotionConfig::class.hashCode()) { acc, item -> acc * 31 + TraceletApiPigeonUtils.deepHash(item) }
  /**
   * Prints every field in declaration order. A null activityTypes appears as "activityTypes=null"
   * through string templating rather than failing.
   */
  override fun toString(): String = "TlMotionConfig(" +
    "stopTimeout=$stopTimeout, " +
    "motionTriggerDelay=$motionTriggerDelay, " +
    "disableMotionActivityUpdates=$disableMotionActivityUpdates, " +
    "isMoving=$isMoving, " +
    "activityRecognitionInterval=$activityRecognitionInterval, " +
    "minimumActivityRecognitionConfidence=$minimumActivityRecognitionConfidence, " +
    "disableStopDetection=$disableStopDetection, " +
    "stopDetectionDelay=$stopDetectionDelay, " +
    "stopOnStationary=$stopOnStationary, " +
    "activityTypes=$activityTypes, " +
    "stationaryRadius=$stationaryRadius, " +
    "useSignificantChangesOnly=$useSignificantChangesOnly, " +
    "shakeThreshold=$shakeThreshold, " +
    "stillThreshold=$stillThreshold, " +
    "stillSampleCount=$stillSampleCount, " +
    "motionDetectionMode=$motionDetectionMode, " +
    "speedMovingThreshold=$speedMovingThreshold, " +
    "speedStationaryDelay=$speedStationaryDelay, " +
    "stationaryTrackingMode=$stationaryTrackingMode, " +
    "stationaryPeriodicInterval=$stationaryPeriodicInterval, " +
    "stationaryPeriodicAccuracy=$stationaryPeriodicAccuracy, " +
    "speedWakeConfirmCount=$speedWakeConfirmCount" +
  ")"
}
