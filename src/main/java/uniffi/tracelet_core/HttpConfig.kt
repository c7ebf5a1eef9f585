/*
 * Groups the HTTP sync settings as one mutable value: target URL, headers, batching, automatic
 * sync, retry backoff, certificate pinning, extra payload maps and delta compression.
 */
package uniffi.tracelet_core

/**
 * Nullable fields (url, both pinning lists, httpRootProperty, params, extras) may be absent, which
 * differs from an empty string, list or map.
 */
data class HttpConfig (
    var url: kotlin.String?, 
    var method: Int, 
    var headers: Map<kotlin.String, kotlin.String>, 
    var batchSync: kotlin.Boolean, 
    var maxBatchSize: kotlin.Int, 
    var autoSync: kotlin.Boolean, 
    var maxRetries: kotlin.Int, 
    var retryBackoffBase: kotlin.Int, 
    var retryBackoffCap: kotlin.Int, 
    var autoSyncDelay: kotlin.Int, 
    var sslPinningCertificates: List<kotlin.String>?, 
    var sslPinningFingerprints: List<kotlin.String>?, 
    var httpRootProperty: kotlin.String?, 
    var params: Map<kotlin.String, kotlin.String>?, 
    var extras: Map<kotlin.String, kotlin.String>?, 
    var disableAutoSyncOnCellular: kotlin.Boolean, 
    var enableDeltaCompression: kotlin.Boolean, 
    var deltaCoordinatePrecision: kotlin.Int, 
    var locationsOrderDirection: Int, 
)

{
    /**
     * The empty companion object lets other code attach extension functions to
     * HttpConfig.Companion.
     */
    companion object

}
