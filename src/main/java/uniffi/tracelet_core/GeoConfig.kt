/*
 * Holds location-tracking settings as one mutable record. Kotlin derives equals, hashCode and copy
 * from all twenty properties, and none has a default, so every value must be passed at
 * construction.
 */
package uniffi.tracelet_core

data class GeoConfig(
    var desiredAccuracy: Int,
    var distanceFilter: Double,
    var stationaryRadius: Double,
    var locationTimeout: Int,
    var disableElasticity: Boolean,
    var elasticityMultiplier: Double,
    var enableAdaptiveMode: Boolean,
    var enableTimestampMeta: Boolean,
    var enableSparseUpdates: Boolean,
    var sparseDistanceThreshold: Double,
    var stopAfterElapsedMinutes: Int,
    var maxMonitoredGeofences: Int,
    var periodicLocationInterval: Int,
    var periodicDesiredAccuracy: Int,
    var sparseMaxIdleSeconds: Int,
    var batteryBudgetPerHour: Double,
    var enableDeadReckoning: Boolean,
    var deadReckoningActivationDelay: Int,
    var deadReckoningMaxDuration: Int,
    var resolveAddress: Boolean
) {
    /**
     * Left empty so that extension functions can be declared on it and called as GeoConfig.name().
     */
    companion object
}
