package com.telvodor.tracelet

/**
 * Pigeon data class for an HTTP sync event.
 *
 * This class is transferred over the platform channel between native Android and
 * Dart as a list in field order.
 */
data class TlHttpEvent (
  val isSuccess: Boolean,
  val status: Long,
  val responseText: String
)
{
  companion object {
    /**
     * Index order must match toList(); a short list, a null entry or a wrong type throws, since
     * all three fields are non-null.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlHttpEvent {
      val isSuccess = pigeonVar_list[0] as Boolean
      val status = pigeonVar_list[1] as Long
      val responseText = pigeonVar_list[2] as String
      return TlHttpEvent(isSuccess, status, responseText)
    }
  }
  /**
   * Order here defines the wire layout that fromList reads back.
   */
  fun toList(): List<Any?> {
    return listOf(
      isSuccess,
      status,
      responseText,
    )
  }
  /**
   * Fields are compared through deepEquals, the same helper the other Pigeon classes use.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlHttpEvent
    return TraceletApiPigeonUtils.deepEquals(this.isSuccess, that.isSuccess) &&
      TraceletApiPigeonUtils.deepEquals(this.status, that.status) &&
      TraceletApiPigeonUtils.deepEquals(this.responseText, that.responseText)
  }

  /**
   * This must cover the same fields as equals, so that equal events hash alike.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.isSuccess)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.status)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.responseText)
    return result
  }
}
