/*
 * Carries one location observation as a value that is encoded to and decoded from a ten-element
 * positional list. The first six fields are required and the last four may be null, which is why
 * toList returns List<Any?> and fromList uses nullable casts only from index 6 on. equals and
 * hashCode are overridden to compare and hash every field through TraceletApiPigeonUtils in
 * declaration order.
 */
package com.telvodor.tracelet

/**
 * A single location observation.
 *
 * Generated class from Pigeon that represents data sent in messages.
 * This class should not be extended by any user class outside of the generated file.
 */
data class TlLocation (
  val coords: TlCoords,
  val battery: TlBattery,
  val timestamp: String,
  val uuid: String,
  val isMoving: Boolean,
  val odometer: Double,
  val event: String? = null,
  val activity: TlActivity? = null,
  val extras: Map<String, Any?>? = null,
  val address: TlAddress? = null

) {
  companion object {
    fun fromList(list: List<Any?>): TlLocation {
      val coords = list[0] as TlCoords
      val battery = list[1] as TlBattery
      val timestamp = list[2] as String
      val uuid = list[3] as String
      val isMoving = list[4] as Boolean
      val odometer = list[5] as Double
      // Indices 6 to 9 accept null, so a message without these values still decodes. The Map cast
      // checks only that the object is a Map, not the types of its keys or values.
      val event = list[6] as String?
      val activity = list[7] as TlActivity?
      val extras = list[8] as Map<String, Any?>?
      val address = list[9] as TlAddress?
      return TlLocation(coords, battery, timestamp, uuid, isMoving, odometer, event, activity, extras, address)
    }
  }
  /**
   * Null optional fields stay in the list as explicit nulls, so all ten positions are kept and
   * fromList finds each value at the same index.
   */
  fun toList(): List<Any?> {
    return listOf(
      coords,
      battery,
      timestamp,
      uuid,
      isMoving,
      odometer,
      event,
      activity,
      extras,
      address,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other is TlLocation) {
      return this === other ||
        TraceletApiPigeonUtils.deepEquals(this.coords, other.coords) &&
        TraceletApiPigeonUtils.deepEquals(this.battery, other.battery) &&
        TraceletApiPigeonUtils.deepEquals(this.timestamp, other.timestamp) &&
        TraceletApiPigeonUtils.deepEquals(this.uuid, other.uuid) &&
        TraceletApiPigeonUtils.deepEquals(this.isMoving, other.isMoving) &&
        TraceletApiPigeonUtils.deepEquals(this.odometer, other.odometer) &&
        TraceletApiPigeonUtils.deepEquals(this.event, other.event) &&
        TraceletApiPigeonUtils.deepEquals(this.activity, other.activity) &&
        TraceletApiPigeonUtils.deepEquals(this.extras, other.extras) &&
        TraceletApiPigeonUtils.deepEquals(this.address, other.address)
    }
    return false
  }

  override fun hashCode(): Int {
    // Each of the ten fields adds one multiply-and-add step, including the nullable ones, so the
    // field order here must stay in step with equals.
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(coords)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(battery)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(timestamp)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(uuid)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(isMoving)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(odometer)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(event)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(activity)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(extras)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(address)
    return result
  }
}
