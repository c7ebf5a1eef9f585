package uniffi.tracelet_core

/**
 * Input context for an adaptive sampling calculation.
 */
data class AdaptiveContext(
    var `batteryLevel`: kotlin.Double,
    var `isCharging`: kotlin.Boolean,
    var `activityType`: ActivityType,
    var `activityConfidence`: ActivityConfidence,
    var `speed`: kotlin.Double,
) {
    /**
     * Empty companion lets extension functions be declared on AdaptiveContext itself.
     */
    companion object
}
