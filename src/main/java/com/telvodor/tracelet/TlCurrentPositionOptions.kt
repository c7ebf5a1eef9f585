/*
 * Carries the settings for one current-position request and converts them to and from a six-entry
 * list in constructor order. fromList and toList rely on the same index order, and equals and
 * hashCode go field by field through TraceletApiPigeonUtils in that order too.
 */
package com.telvodor.tracelet

data class TlCurrentPositionOptions (
    val desiredAccuracy: TlDesiredAccuracy? = null,
    val timeout: Long,
    val maximumAge: Long,
    val persist: Boolean,
    val samples: Long,
    val extras: Map<String, Any>? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlCurrentPositionOptions {
      val desiredAccuracy = pigeonVar_list[0] as TlDesiredAccuracy?
      val timeout = pigeonVar_list[1] as Long
      val maximumAge = pigeonVar_list[2] as Long
      val persist = pigeonVar_list[3] as Boolean
      val samples = pigeonVar_list[4] as Long
      // This cast checks only that the entry is a Map or null, because key and value types are
      // erased at runtime. A wrong key type shows up only later, when extras is read.
      val extras = pigeonVar_list[5] as Map<String, Any>?
      return TlCurrentPositionOptions(desiredAccuracy, timeout, maximumAge, persist, samples, extras)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      desiredAccuracy,
      timeout,
      maximumAge,
      persist,
      samples,
      extras,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != TlCurrentPositionOptions::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val options = other as TlCurrentPositionOptions
    return TraceletApiPigeonUtils.deepEquals(this.desiredAccuracy, options.desiredAccuracy) &&
      TraceletApiPigeonUtils.deepEquals(this.timeout, options.timeout) &&
      TraceletApiPigeonUtils.deepEquals(this.maximumAge, options.maximumAge) &&
      TraceletApiPigeonUtils.deepEquals(this.persist, options.persist) &&
      TraceletApiPigeonUtils.deepEquals(this.samples, options.samples) &&
      TraceletApiPigeonUtils.deepEquals(this.extras, options.extras)
  }
  override fun hashCode(): Int {
    // Uses the same class-hash seed and multiplier of 31 as TlCoords. Keep the field order here in
    // step with equals.
    var result = TlCurrentPositionOptions::class.java.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.desiredAccuracy)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.timeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maximumAge)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.persist)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.samples)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.extras)
    return result
  }
}
