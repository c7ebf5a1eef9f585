/*
 * Holds the foreground-service notification settings as one value and converts it to and from a
 * positional list of twelve entries. fromList reads the entries by index and toList writes them in
 * the same order, so both methods must change together. equals and hashCode pass every field
 * through TraceletApiPigeonUtils deep helpers, so the contents of actions count, not the identity
 * of the list object.
 */
package com.telvodor.tracelet

/**
 * Only the three icon and colour strings have defaults (null); every other field must be given by
 * the caller.
 */
data class TlForegroundServiceConfig (
  val enabled: Boolean,
  val channelId: String,
  val channelName: String,
  val notificationTitle: String,
  val notificationText: String,
  val notificationColor: String? = null,
  val notificationSmallIcon: String? = null,
  val notificationLargeIcon: String? = null,
  val notificationPriority: TlNotificationPriority,
  val notificationOngoing: Boolean,
  val showNotificationOnPauseOnly: Boolean,
  val actions: List<String?>

) {
  companion object {
    /**
     * The list must have at least twelve entries in this exact order: a shorter list throws an
     * index error, and a value of the wrong type throws a cast error.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlForegroundServiceConfig {
      // Non-null casts such as this one throw when the entry is null, unlike the nullable casts at
      // indexes 5 to 7.
      val enabled = pigeonVar_list[0] as Boolean
      val channelId = pigeonVar_list[1] as String
      val channelName = pigeonVar_list[2] as String
      val notificationTitle = pigeonVar_list[3] as String
      val notificationText = pigeonVar_list[4] as String
      val notificationColor = pigeonVar_list[5] as String?
      val notificationSmallIcon = pigeonVar_list[6] as String?
      val notificationLargeIcon = pigeonVar_list[7] as String?
      val notificationPriority = pigeonVar_list[8] as TlNotificationPriority
      val notificationOngoing = pigeonVar_list[9] as Boolean
      val showNotificationOnPauseOnly = pigeonVar_list[10] as Boolean
      // Only the outer type is checked here, because generic arguments are erased, so a non-string
      // element fails later, when it is read.
      val actions = pigeonVar_list[11] as List<String?>
      return TlForegroundServiceConfig(enabled, channelId, channelName, notificationTitle, notificationText, notificationColor, notificationSmallIcon, notificationLargeIcon, notificationPriority, notificationOngoing, showNotificationOnPauseOnly, actions)
    }
  }
  /**
   * Index order must match fromList, for example entry 8 is notificationPriority on both sides.
   */
  fun toList(): List<Any?> {
    return listOf(
      enabled,
      channelId,
      channelName,
      notificationTitle,
      notificationText,
      notificationColor,
      notificationSmallIcon,
      notificationLargeIcon,
      notificationPriority,
      notificationOngoing,
      showNotificationOnPauseOnly,
      actions,
    )
  }
  override fun equals(other: Any?): Boolean {
    // An exact class match is required, so instances of any other class are never equal even if
    // their fields match.
    if (other == null || other::class != TlForegroundServiceConfig::class) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlForegroundServiceConfig
    // Field-by-field deep comparison
    return TraceletApiPigeonUtils.deepEquals(this.enabled, that.enabled) &&
      TraceletApiPigeonUtils.deepEquals(this.channelId, that.channelId) &&
      TraceletApiPigeonUtils.deepEquals(this.channelName, that.channelName) &&
      TraceletApiPigeonUtils.deepEquals(this.notificationTitle, that.notificationTitle) &&
      TraceletApiPigeonUtils.deepEquals(this.notificationText, that.notificationText) &&
      TraceletApiPigeonUtils.deepEquals(this.notificationColor, that.notificationColor) &&
      TraceletApiPigeonUtils.deepEquals(this.notificationSmallIcon, that.notificationSmallIcon) &&
      TraceletApiPigeonUtils.deepEquals(this.notificationLargeIcon, that.notificationLargeIcon) &&
      TraceletApiPigeonUtils.deepEquals(this.notificationPriority, that.notificationPriority) &&
      TraceletApiPigeonUtils.deepEquals(this.notificationOngoing, that.notificationOngoing) &&
      TraceletApiPigeonUtils.deepEquals(this.showNotificationOnPauseOnly, that.showNotificationOnPauseOnly) &&
      TraceletApiPigeonUtils.deepEquals(this.actions, that.actions)
  }

  override fun hashCode(): Int {
    // Seeded with the class hash, then combined with each field's deep hash
    var result = TlForegroundServiceConfig::class.java.hashCode()
    // Each step multiplies the running value by 31 before adding the next hash, so field order
    // changes the result; equal objects still hash alike because deepEquals and deepHash cover the
    // same twelve fields.
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enabled)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.channelId)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.channelName)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notificationTitle)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notificationText)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notificationColor)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notificationSmallIcon)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notificationLargeIcon)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notificationPriority)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.notificationOngoing)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.showNotificationOnPauseOnly)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.actions)
    return result
  }
}
