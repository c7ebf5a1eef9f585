/*
 * Holds an effective distance filter beside its base filter and the activity, battery and speed
 * factors and source reported with it; every field is a mutable var.
 */
package uniffi.tracelet_core

/**
 * Result of an adaptive sampling calculation.
 */
data class AdaptiveSamplingResult(
    var `effectiveDistanceFilter`: kotlin.Double,
    var `baseDistanceFilter`: kotlin.Double,
    var `activityFactor`: kotlin.Double,
    var `batteryFactor`: kotlin.Double,
    var `speedFactor`: kotlin.Double,
    var `source`: AdaptiveSource,
) {
    companion object
}
