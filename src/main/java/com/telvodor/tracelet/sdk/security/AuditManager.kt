package com.telvodor.tracelet.sdk.security

import android.content.Context
import com.telvodor.tracelet.sdk.TraceletSdk
import java.util.UUID
import uniffi.tracelet_core.AuditRecordWithLocation
import uniffi.tracelet_core.AuditTrailEngine
import uniffi.tracelet_core.DbLocationRecord
import uniffi.tracelet_core.LocationRecord

/**
 * The audit trail: a hash chain over stored locations (native AuditTrailEngine) from the genesis
 * hash of a device id kept in preferences; each entry is stored in the audit_trail table.
 */
class AuditManager(private val sdk: TraceletSdk) {
  private val deviceId: String = sdk.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).let { prefs ->
    prefs.getString("deviceId", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("deviceId", it).apply() }
  }
  private val engine: AuditTrailEngine by lazy {
    val last = sdk.database.getAuditTrail().lastOrNull()
    AuditTrailEngine(deviceId, last?.auditChainIndex ?: 0, last?.auditHash)
  }

  /** Chains the stored location `uuid` (as the database holds it) while `audit.enabled`. */
  fun append(uuid: String) {
    if (!sdk.config.audit.enabled) return
    val row = sdk.database.getLocationForAudit(uuid) ?: return
    val entry = engine.generateNextHash(record(row))
    sdk.database.insertAuditTrail(uuid, entry.hash, entry.previousHash, entry.chainIndex)
  }

  /** Recomputes the chain from the database: the keys of AuditVerificationResult. */
  fun verify(): Map<String, Any?> {
    val records = sdk.database.getAuditTrail().map { a ->
      val location = sdk.database.getLocationForAudit(a.uuid)?.let(::record)
      AuditRecordWithLocation(a.auditHash, a.auditPreviousHash, a.auditChainIndex, location != null, location)
    }
    val r = engine.verifyChain(records)
    return mapOf("isValid" to r.isValid, "totalRecords" to r.totalRecords.toLong(),
        "verifiedRecords" to r.verifiedRecords.toLong(), "brokenAtIndex" to r.brokenAtIndex?.toLong(),
        "brokenAtUuid" to r.brokenAtUuid, "error" to r.error)
  }

  /** The entry of location `uuid`: hash, previousHash, chainIndex and the hashed fields; null if none. */
  fun proof(uuid: String): Map<String, Any?>? {
    val entry = sdk.database.getAuditTrail().lastOrNull { it.uuid == uuid } ?: return null
    val l = sdk.database.getLocationForAudit(uuid)?.let(::record)
    return mapOf("hash" to entry.auditHash, "previousHash" to entry.auditPreviousHash,
        "chainIndex" to entry.auditChainIndex.toLong(), "location" to l?.let {
          mapOf("uuid" to it.uuid, "latitude" to it.latitude, "longitude" to it.longitude, "timestamp" to it.timestamp,
              "accuracy" to it.accuracy, "speed" to it.speed, "heading" to it.heading, "altitude" to it.altitude,
              "isMoving" to it.isMoving)
        })
  }

  private fun record(r: DbLocationRecord) = LocationRecord(r.uuid.orEmpty(), r.latitude, r.longitude, r.timestamp,
      r.accuracy, r.speed, r.heading, r.altitude, r.isMoving)

  private companion object {
    const val PREFS = "tracelet_audit"
  }
}
