/*
 * Carries battery drain versus the target budget and the resulting tracking settings; the periodic
 * interval is nullable.
 */
package uniffi.tracelet_core

data class BudgetAdjustmentEvent (
    var `currentBatteryDrain`: kotlin.Double, 
    var `targetBudget`: kotlin.Double, 
    var `newDistanceFilter`: kotlin.Double, 
    var `newDesiredAccuracy`: kotlin.Int, 
    var `newPeriodicInterval`: kotlin.Int?
) {
    companion object
}
