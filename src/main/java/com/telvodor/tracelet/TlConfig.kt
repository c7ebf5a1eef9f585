/*
 * Bundles thirteen sub-configurations into one value that toList flattens into a thirteen-element
 * list and fromList rebuilds from the same positions. The order from geo through attestation is
 * therefore shared by the constructor, both list methods, equals and hashCode. Each list element
 * is the sub-config object itself, not flattened further. Equality and hashing pass every field to
 * TraceletApiPigeonUtils, so two configs are equal only when every sub-config matches.
 */
package com.telvodor.tracelet

/**
 * Top-level configuration model.
 * Contains grouped sub-configs.
 */
data class TlConfig(
    val geo: TlGeoConfig,
    val app: TlAppConfig,
    val android: TlAndroidConfig,
    val ios: TlIosConfig,
    val http: TlHttpConfig,
    val logger: TlLoggerConfig,
    val motion: TlMotionConfig,
    val geofence: TlGeofenceConfig,
    val persistence: TlPersistenceConfig,
    val audit: TlAuditConfig,
    val privacyZone: TlPrivacyZoneConfig,
    val security: TlSecurityConfig,
    val attestation: TlAttestationConfig
) {
    /**
     * Each field's index is its position here, from geo at 0 to attestation at 12; a new field has
     * to be appended here and read at the same index in fromList.
     */
    fun toList(): List<Any?> {
        return listOf(
            geo,
            app,
            android,
            ios,
            http,
            logger,
            motion,
            geofence,
            persistence,
            audit,
            privacyZone,
            security,
            attestation
        )
    }

    /**
     * Requires the exact runtime class, so null or any other type is unequal before a field is
     * compared; the && chain stops at the first sub-config that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other.javaClass != TlConfig::class.java) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as TlConfig
        return TraceletApiPigeonUtils.deepEquals(geo, that.geo) &&
            TraceletApiPigeonUtils.deepEquals(app, that.app) &&
            TraceletApiPigeonUtils.deepEquals(android, that.android) &&
            TraceletApiPigeonUtils.deepEquals(ios, that.ios) &&
            TraceletApiPigeonUtils.deepEquals(http, that.http) &&
            TraceletApiPigeonUtils.deepEquals(logger, that.logger) &&
            TraceletApiPigeonUtils.deepEquals(motion, that.motion) &&
            TraceletApiPigeonUtils.deepEquals(geofence, that.geofence) &&
            TraceletApiPigeonUtils.deepEquals(persistence, that.persistence) &&
            TraceletApiPigeonUtils.deepEquals(audit, that.audit) &&
            TraceletApiPigeonUtils.deepEquals(privacyZone, that.privacyZone) &&
            TraceletApiPigeonUtils.deepEquals(security, that.security) &&
            TraceletApiPigeonUtils.deepEquals(attestation, that.attestation)
    }

    /**
     * Starts from the class hash and folds in each field as result = 31 * result + hash, so each
     * field's position affects the result and Int overflow simply wraps; the field order should
     * stay in step with equals.
     */
    override fun hashCode(): Int {
        var result = TlConfig::class.java.hashCode()
        result = 31 * result + TraceletApiPigeonUtils.deepHash(geo)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(app)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(android)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(ios)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(http)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(logger)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(motion)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(geofence)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(persistence)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(audit)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(privacyZone)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(security)
        result = 31 * result + TraceletApiPigeonUtils.deepHash(attestation)
        return result
    }

    companion object {
        /**
         * Casts each position to its sub-config type without checking size or nulls, so a list
         * shorter than thirteen elements or a mismatched type at any index throws rather than
         * producing a partial config.
         */
        fun fromList(pigeonVar_list: List<Any?>): TlConfig {
            val geo = pigeonVar_list[0] as TlGeoConfig
            val app = pigeonVar_list[1] as TlAppConfig
            val android = pigeonVar_list[2] as TlAndroidConfig
            val ios = pigeonVar_list[3] as TlIosConfig
            val http = pigeonVar_list[4] as TlHttpConfig
            val logger = pigeonVar_list[5] as TlLoggerConfig
            val motion = pigeonVar_list[6] as TlMotionConfig
            val geofence = pigeonVar_list[7] as TlGeofenceConfig
            val persistence = pigeonVar_list[8] as TlPersistenceConfig
            val audit = pigeonVar_list[9] as TlAuditConfig
            val privacyZone = pigeonVar_list[10] as TlPrivacyZoneConfig
            val security = pigeonVar_list[11] as TlSecurityConfig
            val attestation = pigeonVar_list[12] as TlAttestationConfig
            return TlConfig(
                geo,
                app,
                android,
                ios,
                http,
                logger,
                motion,
                geofence,
                persistence,
                audit,
                privacyZone,
                security,
                attestation
            )
        }
    }
}
