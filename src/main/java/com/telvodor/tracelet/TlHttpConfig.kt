/*
 * Holds the HTTP sync configuration and moves it across the platform channel as a flat 21-slot
 * list. fromList reads each slot by a fixed index and casts it, and toList writes the fields back
 * in that same index order, so the constructor, both methods and the peer side must keep one field
 * order. equals and hashCode go field by field through TraceletApiPigeonUtils.deepEquals and
 * deepHash instead of the data-class defaults. The class keeps no state beyond its immutable
 * fields.
 */
package com.telvodor.tracelet

/**
 * Pigeon data class for the HTTP sync configuration.
 *
 * Transferred over the platform channel as a list in field order.
 */
data class TlHttpConfig(
  val url: String? = null,
  val method: TlHttpMethod,
  val headers: Map<String?, String?>? = null,
  val params: Map<String?, Any?>? = null,
  val autoSync: Boolean,
  val batchSync: Boolean,
  val maxBatchSize: Long,
  val sslPinningFingerprints: List<String>? = null,
  val sslPinningCertificates: List<String>? = null,
  val httpRootProperty: String? = null,
  val autoSyncThreshold: Long,
  val autoSyncDelay: Long? = null,
  val httpTimeout: Long,
  val locationsOrderDirection: TlLocationOrderDirection,
  val extras: Map<String?, Any?>? = null,
  val disableAutoSyncOnCellular: Boolean,
  val maxRetries: Long,
  val retryBackoffBase: Long,
  val retryBackoffCap: Long,
  val enableDeltaCompression: Boolean,
  val deltaCoordinatePrecision: Long,
) {
  companion object {
    /**
     * Reads slots 0 through 20 by position. A list shorter than 21 throws
     * IndexOutOfBoundsException. A slot holding the wrong type throws ClassCastException, and a
     * null in a slot cast to a non-null type also throws.
     */
    fun fromList(pigeonVar_list: List<Any?>): TlHttpConfig {
      val url = pigeonVar_list[0] as String?
      val method = pigeonVar_list[1] as TlHttpMethod
      // Generic casts such as this one are unchecked: only the Map itself is checked at runtime,
      // so bad key or value types surface later, where the entries are used.
      val headers = pigeonVar_list[2] as Map<String?, String?>?
      val params = pigeonVar_list[3] as Map<String?, Any?>?
      val autoSync = pigeonVar_list[4] as Boolean
      val batchSync = pigeonVar_list[5] as Boolean
      // Numeric slots must already hold a Long; the cast does no widening, so an Int in this slot
      // fails.
      val maxBatchSize = pigeonVar_list[6] as Long
      val sslPinningFingerprints = pigeonVar_list[7] as List<String>?
      val sslPinningCertificates = pigeonVar_list[8] as List<String>?
      val httpRootProperty = pigeonVar_list[9] as String?
      val autoSyncThreshold = pigeonVar_list[10] as Long
      // autoSyncDelay is the only nullable number, so a null here passes through as null, while
      // null in the other Long slots throws.
      val autoSyncDelay = pigeonVar_list[11] as Long?
      val httpTimeout = pigeonVar_list[12] as Long
      // The slot must already hold a TlLocationOrderDirection instance; the cast does not turn a
      // raw index into the enum.
      val locationsOrderDirection = pigeonVar_list[13] as TlLocationOrderDirection
      val extras = pigeonVar_list[14] as Map<String?, Any?>?
      val disableAutoSyncOnCellular = pigeonVar_list[15] as Boolean
      val maxRetries = pigeonVar_list[16] as Long
      val retryBackoffBase = pigeonVar_list[17] as Long
      val retryBackoffCap = pigeonVar_list[18] as Long
      val enableDeltaCompression = pigeonVar_list[19] as Boolean
      val deltaCoordinatePrecision = pigeonVar_list[20] as Long
      // All arguments are positional, so their order must match the constructor. Swapping two Long
      // fields, such as retryBackoffBase and retryBackoffCap, would still compile but assign each
      // value to the wrong field.
      return TlHttpConfig(url, method, headers, params, autoSync, batchSync, maxBatchSize, sslPinningFingerprints, sslPinningCertificates, httpRootProperty, autoSyncThreshold, autoSyncDelay, httpTimeout, locationsOrderDirection, extras, disableAutoSyncOnCellular, maxRetries, retryBackoffBase, retryBackoffCap, enableDeltaCompression, deltaCoordinatePrecision)
    }
  }
  /**
   * Writes the fields in exactly the order fromList reads them, for example
   * locationsOrderDirection at index 13 in both. So fromList(config.toList()) rebuilds a config
   * with the same field values.
   */
  fun toList(): List<Any?> {
    return listOf(
      url,
      method,
      headers,
      params,
      autoSync,
      batchSync,
      maxBatchSize,
      sslPinningFingerprints,
      sslPinningCertificates,
      httpRootProperty,
      autoSyncThreshold,
      autoSyncDelay,
      httpTimeout,
      locationsOrderDirection,
      extras,
      disableAutoSyncOnCellular,
      maxRetries,
      retryBackoffBase,
      retryBackoffCap,
      enableDeltaCompression,
      deltaCoordinatePrecision,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Null or any other runtime class gives false before the cheaper identity check runs.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    // This cast cannot fail, since the class check above has already matched.
    val that = other as TlHttpConfig
    // The && chain stops at the first field that differs.
    return TraceletApiPigeonUtils.deepEquals(this.url, that.url) &&
      TraceletApiPigeonUtils.deepEquals(this.method, that.method) &&
      TraceletApiPigeonUtils.deepEquals(this.headers, that.headers) &&
      TraceletApiPigeonUtils.deepEquals(this.params, that.params) &&
      TraceletApiPigeonUtils.deepEquals(this.autoSync, that.autoSync) &&
      TraceletApiPigeonUtils.deepEquals(this.batchSync, that.batchSync) &&
      TraceletApiPigeonUtils.deepEquals(this.maxBatchSize, that.maxBatchSize) &&
      TraceletApiPigeonUtils.deepEquals(this.sslPinningFingerprints, that.sslPinningFingerprints) &&
      TraceletApiPigeonUtils.deepEquals(this.sslPinningCertificates, that.sslPinningCertificates) &&
      TraceletApiPigeonUtils.deepEquals(this.httpRootProperty, that.httpRootProperty) &&
      TraceletApiPigeonUtils.deepEquals(this.autoSyncThreshold, that.autoSyncThreshold) &&
      TraceletApiPigeonUtils.deepEquals(this.autoSyncDelay, that.autoSyncDelay) &&
      TraceletApiPigeonUtils.deepEquals(this.httpTimeout, that.httpTimeout) &&
      TraceletApiPigeonUtils.deepEquals(this.locationsOrderDirection, that.locationsOrderDirection) &&
      TraceletApiPigeonUtils.deepEquals(this.extras, that.extras) &&
      TraceletApiPigeonUtils.deepEquals(this.disableAutoSyncOnCellular, that.disableAutoSyncOnCellular) &&
      TraceletApiPigeonUtils.deepEquals(this.maxRetries, that.maxRetries) &&
      TraceletApiPigeonUtils.deepEquals(this.retryBackoffBase, that.retryBackoffBase) &&
      TraceletApiPigeonUtils.deepEquals(this.retryBackoffCap, that.retryBackoffCap) &&
      TraceletApiPigeonUtils.deepEquals(this.enableDeltaCompression, that.enableDeltaCompression) &&
      TraceletApiPigeonUtils.deepEquals(this.deltaCoordinatePrecision, that.deltaCoordinatePrecision)
  }

  override fun hashCode(): Int {
    // Each step multiplies the running value by 31 and adds the next field's hash, so field order
    // changes the result, and Int overflow wraps silently. Starting from r, after url the value is
    // 31·r + deepHash(url), then after method it is 31·(31·r + deepHash(url)) + deepHash(method).
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.url)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.method)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.headers)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.params)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.autoSync)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.batchSync)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maxBatchSize)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.sslPinningFingerprints)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.sslPinningCertificates)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.httpRootProperty)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.autoSyncThreshold)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.autoSyncDelay)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.httpTimeout)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.locationsOrderDirection)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.extras)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.disableAutoSyncOnCellular)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.maxRetries)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.retryBackoffBase)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.retryBackoffCap)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.enableDeltaCompression)
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.deltaCoordinatePrecision)
    return result
  }
}
