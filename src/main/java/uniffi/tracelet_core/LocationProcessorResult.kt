/*
 * Mutable holder for one processing outcome: an acceptance flag, three Double measures, and
 * optional reason and error text.
 */
package uniffi.tracelet_core

data class LocationProcessorResult (
    var `accepted`: Boolean, 
    var `effectiveSpeed`: Double, 
    var `odometerDelta`: Double, 
    var `distance`: Double, 
    var `reason`: String?, 
    var `errorMessage`: String?, 
    var `isError`: Boolean
) {
    companion object
}
