/*
 * Holds app-level settings and uses the same list round trip and field-wise equality as the other
 * config types. toList and fromList share eight fixed positions. remoteConfigUrl and
 * remoteConfigHeaders are the only fields allowed to be null, and they default to null in the
 * constructor.
 */
package com.telvodor.tracelet

data class TlAppConfig (
  val stopOnTerminate: Boolean,
  val startOnBoot: Boolean,
  val heartbeatInterval: Long,
  val schedule: List<String?>,
  val remoteConfigUrl: String? = null,
  val remoteConfigHeaders: Map<String, String>? = null,
  val remoteConfigTimeout: Long,
  val remoteConfigRefreshInterval: Long
)
 {
  fun toList(): List<Any?> {
    // The two nullable fields still take indices 4 and 5, as null when unset, so the list length
    // stays eight and later positions do not shift.
    return listOf(stopOnTerminate, startOnBoot, heartbeatInterval, schedule, remoteConfigUrl, remoteConfigHeaders, remoteConfigTimeout, remoteConfigRefreshInterval)
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != TlAppConfig::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlAppConfig
    return TraceletApiPigeonUtils.deepEquals(this.stopOnTerminate, that.stopOnTerminate) &&
      TraceletApiPigeonUtils.deepEquals(this.startOnBoot, that.startOnBoot) &&
      TraceletApiPigeonUtils.deepEquals(this.heartbeatInterval, that.heartbeatInterval) &&
      TraceletApiPigeonUtils.deepEquals(this.schedule, that.schedule) &&
      TraceletApiPigeonUtils.deepEquals(this.remoteConfigUrl, that.remoteConfigUrl) &&
      TraceletApiPigeonUtils.deepEquals(this.remoteConfigHeaders, that.remoteConfigHeaders) &&
      TraceletApiPigeonUtils.deepEquals(this.remoteConfigTimeout, that.remoteConfigTimeout) &&
      TraceletApiPigeonUtils.deepEquals(this.remoteConfigRefreshInterval, that.remoteConfigRefreshInterval)
  }

  override fun hashCode(): Int {
    // Worked trace: starting from the class hash h, the value after stopOnTerminate is 31*h +
    // hash(stopOnTerminate). Each of the seven remaining fields repeats the same step in
    // declaration order.
    var result = TlAppConfig::class.java.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.stopOnTerminate)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.startOnBoot)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.heartbeatInterval)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.schedule)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.remoteConfigUrl)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.remoteConfigHeaders)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.remoteConfigTimeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.remoteConfigRefreshInterval)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlAppConfig {
      val stopOnTerminate = pigeonVar_list[0] as Boolean
      val startOnBoot = pigeonVar_list[1] as Boolean
      val heartbeatInterval = pigeonVar_list[2] as Long
      // This generic cast is unchecked at runtime, so the elements are not verified here. A
      // non-string element only fails where it is later read as a String. The Map cast for the
      // headers behaves the same way.
      val schedule = pigeonVar_list[3] as List<String?>
      // These nullable casts accept a null slot, unlike the Boolean and Long casts, which throw on
      // null.
      val remoteConfigUrl = pigeonVar_list[4] as String?
      val remoteConfigHeaders = pigeonVar_list[5] as Map<String, String>?
      val remoteConfigTimeout = pigeonVar_list[6] as Long
      val remoteConfigRefreshInterval = pigeonVar_list[7] as Long
      return TlAppConfig(stopOnTerminate, startOnBoot, heartbeatInterval, schedule, remoteConfigUrl, remoteConfigHeaders, remoteConfigTimeout, remoteConfigRefreshInterval)
    }
  }
}
