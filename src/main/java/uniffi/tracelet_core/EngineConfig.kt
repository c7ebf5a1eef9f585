/*
 * Groups eight sub-configurations (geo, motion, HTTP, geofence, persistence, audit, security,
 * attestation) into one mutable engine settings value.
 */
package uniffi.tracelet_core

data class EngineConfig(
    var `geo`: GeoConfig, 
    var `motion`: MotionConfig, 
    var `http`: HttpConfig, 
    var `geofence`: GeofenceConfig, 
    var `persistence`: PersistenceConfig, 
    var `audit`: AuditConfig, 
    var `security`: SecurityConfig, 
    var `attestation`: AttestationConfig
) {
    companion object
}
