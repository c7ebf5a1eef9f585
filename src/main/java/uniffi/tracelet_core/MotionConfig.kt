/*
 * Carries motion and stationary detection settings as one mutable value with no defaults, so every
 * constructor call must supply all twenty-one fields.
 */
package uniffi.tracelet_core

/**
 * Every property is a var in a data class, so changing a field after the instance goes into a hash
 * set or map changes its hashCode and can make it unfindable.
 */
data class MotionConfig (
    var `stopTimeout`: kotlin.Int, 
    var `motionTriggerDelay`: kotlin.Int, 
    var `disableMotionActivityUpdates`: kotlin.Boolean, 
    var `disableStopDetection`: kotlin.Boolean, 
    var `shakeThreshold`: kotlin.Double, 
    var `isMoving`: kotlin.Boolean, 
    var `activityRecognitionInterval`: kotlin.Int, 
    var `minimumActivityRecognitionConfidence`: kotlin.Int, 
    var `stopDetectionDelay`: kotlin.Int, 
    var `stopOnStationary`: kotlin.Boolean, 
    var `stationaryRadius`: kotlin.Double, 
    var `useSignificantChangesOnly`: kotlin.Boolean, 
    var `stillThreshold`: kotlin.Double, 
    var `stillSampleCount`: kotlin.Int, 
    var `motionDetectionMode`: kotlin.Int, 
    var `speedMovingThreshold`: kotlin.Double, 
    var `speedStationaryDelay`: kotlin.Int, 
    var `stationaryTrackingMode`: kotlin.Int, 
    var `stationaryPeriodicInterval`: kotlin.Int, 
    var `stationaryPeriodicAccuracy`: kotlin.Int, 
    var `speedWakeConfirmCount`: kotlin.Int
) {
    /**
     * The empty companion lets extension functions be declared on MotionConfig.Companion.
     */
    companion object
}
