package uniffi.tracelet_core

/**
 * Result of a privacy evaluation for a single location.
 */
data class PrivacyEvaluationResult (
    /**
     * The action to take.
     */
    var `action`: kotlin.Int?, 
    /**
     * The zone that matched.
     */
    var `matchedZoneId`: kotlin.String?, 
    /**
     * The degraded accuracy in meters.
     */
    var `degradedAccuracyMeters`: kotlin.Double?
) {
    /**
     * Any field may be null, so callers must handle a missing action, zone or accuracy.
     */
    companion object
}
