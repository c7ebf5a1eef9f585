package uniffi.tracelet_core

/**
 * Core geofence model.
 */
data class CoreGeofence (
    /**
     * Unique identifier.
     */
    var `identifier`: kotlin.String, 
    /**
     * Center latitude.
     */
    var `latitude`: kotlin.Double, 
    /**
     * Center longitude.
     */
    var `longitude`: kotlin.Double, 
    /**
     * Radius in meters.
     */
    var `radius`: kotlin.Double, 
    /**
     * Polygon vertices — array of (lat, lng) coordinates.
     */
    var `vertices`: List<Coordinate>, 
    /**
     * Opaque extras data.
     */
    var `extras`: kotlin.String?
) {
    /**
     * An empty companion object still lets extension members be attached to the type name and
     * called without an instance.
     */
    companion object
}
