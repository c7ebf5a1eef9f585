/*
 * Holds a mutable snapshot of tracking state, motion, current activity and battery level as one
 * value compared by content.
 */
package uniffi.tracelet_core

data class HealthState (
    var isTracking: kotlin.Boolean, 
    var isMoving: kotlin.Boolean, 
    var currentActivity: kotlin.String, 
    var batteryLevel: kotlin.Double, 
)

{
    companion object

}
