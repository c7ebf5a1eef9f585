package uniffi.tracelet_core

/**
 * Core privacy zone model.
 */
data class CorePrivacyZone (
    var `identifier`: kotlin.String, 
    var `latitude`: kotlin.Double, 
    var `longitude`: kotlin.Double, 
    var `radius`: kotlin.Double, 
    var `action`: kotlin.Int, 
    /**
     * Degraded accuracy in meters.
     */
    var `degradedAccuracyMeters`: kotlin.Double
) {
    /**
     * Empty companion object allows extensions called on the type name, not on instances.
     */
    companion object
}
