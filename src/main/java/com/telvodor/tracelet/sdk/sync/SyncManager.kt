package com.telvodor.tracelet.sdk.sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.telvodor.tracelet.FlutterError
import com.telvodor.tracelet.TlActivity
import com.telvodor.tracelet.TlAuthorizationEvent
import com.telvodor.tracelet.TlBattery
import com.telvodor.tracelet.TlConfig
import com.telvodor.tracelet.TlConnectivityChangeEvent
import com.telvodor.tracelet.TlCoords
import com.telvodor.tracelet.TlHttpConfig
import com.telvodor.tracelet.TlHttpEvent
import com.telvodor.tracelet.TlLocation
import com.telvodor.tracelet.TlLocationOrderDirection
import com.telvodor.tracelet.sdk.ConfigManager
import com.telvodor.tracelet.sdk.TraceletSdk
import java.lang.reflect.Modifier
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.math.pow
import kotlin.math.roundToLong
import org.json.JSONArray
import org.json.JSONObject
import uniffi.tracelet_core.DbLocationRecord
import uniffi.tracelet_core.LocationQuery

/**
 * Stored locations and their HTTP upload: queries of the native database, sync in batches on a
 * worker thread (answers and events on the main looper), auto sync, connectivity and remote config.
 */
class SyncManager(private val sdk: TraceletSdk) {
  private val executor = Executors.newSingleThreadExecutor { Thread(it, "tracelet-sync").apply { isDaemon = true } }
  private val running = AtomicInteger()
  private val prefs = sdk.context.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE)
  private val connectivity = sdk.context.getSystemService(ConnectivityManager::class.java)
  private val interceptor = DartChannelInterceptor(sdk, { handle(BODY_BUILDER) }, { handle(HEADERS) },
      { sdk.config.http.httpTimeout })
  private var autoPending = false
  private var autoScheduled = false
  private var connected = online()
  private val autoSync = Runnable {
    autoScheduled = false
    if (autoPending) background { upload() }
    autoPending = false
  }
  private val remoteRefresh = Runnable { fetchRemoteConfig() }

  /** Whether uploads or fetches are under way (the example host and tests wait on it). */
  val busy: Boolean
    get() = running.get() > 0

  init {
    runCatching {
      connectivity?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) { sdk.handler.post { onConnectivity(true) } }
        override fun onLost(network: Network) { sdk.handler.post { onConnectivity(false) } }
      })
    }.onFailure { sdk.log("no connectivity callback: $it") }
  }

  // ---- stored locations ----

  fun getLocations(query: Map<String, Any?>?): List<TlLocation> = sdk.database.getLocationsBatch(LocationQuery(
      (query?.get("startTimeMs") as Number?)?.toLong(), (query?.get("endTimeMs") as Number?)?.toLong(),
      (query?.get("limit") as Number?)?.toInt(), (query?.get("offset") as Number?)?.toInt(),
      query?.get("orderDescending") as Boolean? ?: descending())).map { location(it) }

  fun count(): Long = sdk.database.getLocationsCount().toLong()

  /** Stores a location given as Dart's map of a TlLocation as if it had been recorded. */
  fun insert(map: Map<String, Any?>): String {
    val coords = map["coords"] as? Map<*, *> ?: map
    fun d(key: String, default: Double = -1.0) = (coords[key] as? Number)?.toDouble() ?: default
    val uuid = map["uuid"] as? String ?: UUID.randomUUID().toString()
    val time = when (val t = map["timestamp"]) {
      is Number -> t.toLong()
      is String -> runCatching { iso().parse(t)!!.time }.getOrDefault(System.currentTimeMillis())
      else -> System.currentTimeMillis()
    }
    val activity = (map["activity"] as? Map<*, *>)?.get("type") ?: map["activity"] ?: "unknown"
    val confidence = (map["activity"] as? Map<*, *>)?.get("confidence") ?: 100L
    val metadata = JSONObject().put("event", map["event"] ?: "location").put("activity", activity).put("confidence", confidence)
        .put("timestamp", time).put("odometer", (map["odometer"] as? Number)?.toDouble() ?: 0.0)
    (map["battery"] as? Map<*, *>)?.let { metadata.put("battery", JSONObject(it)) }
    (map["extras"] as? Map<*, *>)?.let { metadata.put("extras", JSONObject(it)) }
    if (sdk.dispatcher.onLocationUpdate(uuid, d("latitude", 0.0), d("longitude", 0.0), d("altitude", 0.0), d("speed"),
        d("heading"), d("accuracy"), map["isMoving"] as? Boolean ?: false, true, metadata.toString())) {
      sdk.audit.append(uuid)
    }
    onStored()
    return uuid
  }

  fun destroy(uuid: String): Boolean {
    val record = sdk.database.getLocationForAudit(uuid) ?: return false
    sdk.database.destroyLocation(record.id)
    return true
  }

  private fun descending() = sdk.config.http.locationsOrderDirection == TlLocationOrderDirection.DESCENDING

  private fun location(r: DbLocationRecord): TlLocation {
    val meta = r.eventPayload?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
    val battery = meta.optJSONObject("battery") ?: JSONObject()
    @Suppress("UNCHECKED_CAST")
    return TlLocation(TlCoords(r.latitude, r.longitude, r.accuracy, r.speed, r.heading, r.altitude, -1.0, -1.0, -1.0),
        TlBattery(battery.optDouble("level", -1.0), battery.optBoolean("isCharging")), r.timestamp,
        r.uuid ?: r.id.toString(), r.isMoving, meta.optDouble("odometer", 0.0), r.eventType,
        TlActivity(r.activity, meta.optLong("confidence", 100L)), meta.optJSONObject("extras")?.let { plain(it) as Map<String, Any?> })
  }

  // ---- sync ----

  /** Uploads every stored location; answers the uploaded ones (or the failure) on the main looper. */
  fun sync(callback: (Result<List<TlLocation>>) -> Unit) {
    val config = sdk.config
    background {
      val result = runCatching { upload(config) }
      sdk.handler.post { callback(result) }
    }
  }

  private fun background(work: () -> Unit) {
    running.incrementAndGet()
    executor.execute {
      try { work() } catch (e: Exception) { sdk.log("sync: $e") } finally { running.decrementAndGet() }
    }
  }

  /** Batches in the configured order until none is left or a request fails for good. */
  private fun upload(config: TlConfig = sdk.config): List<TlLocation> {
    val http = config.http
    val url = http.url ?: throw FlutterError("NO_URL", "http.url is not configured", null)
    val uploaded = mutableListOf<TlLocation>()
    while (true) {
      val limit = if (http.batchSync) http.maxBatchSize.toInt() else 1
      val batch = sdk.database.getLocationsBatch(LocationQuery(null, null, limit, 0, descending()))
      if (batch.isEmpty()) return uploaded
      val records = batch.map { record(it) }
      val body = body(config, records)
      var attempt = 0
      var status = request(config, url, body)
      while (status !in 200..299 && attempt < http.maxRetries) {
        Thread.sleep(minOf(http.retryBackoffBase * 2.0.pow(attempt).toLong(), http.retryBackoffCap))
        attempt++
        status = request(config, url, body)
      }
      if (status !in 200..299) {
        throw FlutterError("HTTP_ERROR", "sync failed with status $status", uploaded.map { it.uuid })
      }
      batch.forEach { sdk.database.destroyLocation(it.id) }
      uploaded += batch.map { location(it) }
    }
  }

  private fun record(r: DbLocationRecord): Map<String, Any?> {
    @Suppress("UNCHECKED_CAST")
    val map = plain(ConfigManager.toJson(location(r))) as MutableMap<String, Any?>
    r.routeContext?.let { context -> map["routeContext"] = runCatching { plain(JSONObject(context)) }.getOrDefault(context) }
    return map
  }

  /** Dart's body when its builder is registered and answers; otherwise the records under the root property. */
  private fun body(config: TlConfig, records: List<Map<String, Any?>>): String {
    if (handle(BODY_BUILDER) != null) {
      @Suppress("UNCHECKED_CAST")
      val built = interceptor.requestSyncBody(records as List<Map<String, Any>>)
      if (built != DartSyncInterceptorKt.NO_SYNC_BODY_BUILDER_SENTINEL) return built
    }
    val http = config.http
    val items = JSONArray(records.map { JSONObject(it) })
    if (http.enableDeltaCompression) delta(items, http.deltaCoordinatePrecision.toInt())
    val body = JSONObject()
    http.params?.forEach { (k, v) -> body.put(k, JSONObject.wrap(v)) }
    http.extras?.forEach { (k, v) -> body.put(k, JSONObject.wrap(v)) }
    if (http.enableDeltaCompression) body.put("deltaPrecision", http.deltaCoordinatePrecision)
    body.put(http.httpRootProperty?.takeIf { it.isNotEmpty() } ?: "location",
        if (http.batchSync) items else items.get(0))
    return body.toString()
  }

  /** Coordinates as integers of 10^-precision degrees: the first absolute, each next the change from the one before. */
  private fun delta(items: JSONArray, precision: Int) {
    val scale = 10.0.pow(precision)
    var last = longArrayOf(0, 0)
    for (i in 0 until items.length()) {
      val coords = items.getJSONObject(i).getJSONObject("coords")
      val now = longArrayOf((coords.getDouble("latitude") * scale).roundToLong(),
          (coords.getDouble("longitude") * scale).roundToLong())
      coords.put("latitude", now[0] - last[0]).put("longitude", now[1] - last[1])
      last = now
    }
  }

  /** One request; sends its TlHttpEvent. A 401 with a headers callback asks Dart once to refresh the token. */
  private fun request(config: TlConfig, url: String, body: String, refreshed: Boolean = false): Int {
    if (handle(HEADERS) != null && !refreshed) interceptor.requestFreshHeaders()
    val (status, text) = try {
      val connection = URL(url).openConnection() as HttpURLConnection
      connection.requestMethod = config.http.method.name
      connection.connectTimeout = config.http.httpTimeout.toInt()
      connection.readTimeout = config.http.httpTimeout.toInt()
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", "application/json")
      sdk.engineState.getConfig().http.headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
      pin(connection, config.http)
      connection.outputStream.use { it.write(body.toByteArray()) }
      val code = connection.responseCode
      val stream = if (code < 400) connection.inputStream else connection.errorStream
      code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
    } catch (e: Exception) {
      0 to e.toString()
    }
    sdk.handler.post { sdk.eventSender.send("http", TlHttpEvent(status in 200..299, status.toLong(), text)) }
    if (status == 401 && !refreshed && handle(HEADERS) != null) {
      val ok = interceptor.requestTokenRefresh()
      sdk.handler.post { sdk.eventSender.send("authorization", TlAuthorizationEvent(ok, status.toLong(), text)) }
      if (ok) return request(config, url, body, true)
    }
    return status
  }

  /** With pins set, connects an https connection and fails unless a certificate of the server's chain is pinned. */
  private fun pin(connection: HttpURLConnection, http: TlHttpConfig) {
    val fingerprints = http.sslPinningFingerprints.orEmpty()
    val certificates = http.sslPinningCertificates.orEmpty()
    if (connection !is HttpsURLConnection || fingerprints.isEmpty() && certificates.isEmpty()) return
    val x509 = CertificateFactory.getInstance("X.509")
    val pins = fingerprints.map { it.replace(":", "").lowercase() } + certificates.mapNotNull {
      runCatching { sha256(x509.generateCertificate(it.byteInputStream()).encoded) }.getOrNull()
    }
    connection.connect()
    if (connection.serverCertificates.none { sha256(it.encoded) in pins }) {
      connection.disconnect()
      throw SSLPeerUnverifiedException("no certificate of the chain is pinned")
    }
  }

  private fun sha256(bytes: ByteArray) =
      MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

  // ---- auto sync and connectivity ----

  /** A location was stored: auto sync once autoSyncThreshold are waiting. */
  fun onStored() {
    val http = sdk.config.http
    if (!http.autoSync || http.url == null || count() < maxOf(http.autoSyncThreshold, 1L)) return
    autoPending = true
    scheduleAutoSync()
  }

  private fun scheduleAutoSync() {
    val http = sdk.config.http
    if (!autoPending || autoScheduled || !online()) return
    if (http.disableAutoSyncOnCellular && connectivity?.isActiveNetworkMetered == true) return
    autoScheduled = true
    sdk.handler.postDelayed(autoSync, http.autoSyncDelay ?: 0L)
  }

  @Suppress("DEPRECATION")
  private fun online() = connectivity?.let { it.activeNetworkInfo?.isConnected == true } ?: true

  private fun onConnectivity(available: Boolean) {
    if (available != connected) sdk.eventSender.send("connectivitychange", TlConnectivityChangeEvent(available))
    connected = available
    if (available && sdk.configManager.config != null) scheduleAutoSync()
  }

  // ---- Dart hooks ----

  fun register(name: String, handle: Long) {
    prefs.edit().putLong(name, handle).apply()
  }

  private fun handle(name: String): Long? = if (prefs.contains(name)) prefs.getLong(name, 0) else null

  // ---- remote config ----

  /** Fetches remoteConfigUrl now and again every remoteConfigRefreshInterval seconds. */
  fun fetchRemoteConfig() {
    sdk.handler.removeCallbacks(remoteRefresh)
    val config = sdk.configManager.config ?: return
    val app = config.app
    val url = app.remoteConfigUrl ?: return
    background {
      val connection = URL(url).openConnection() as HttpURLConnection
      connection.connectTimeout = (app.remoteConfigTimeout * 1000).toInt()
      connection.readTimeout = (app.remoteConfigTimeout * 1000).toInt()
      app.remoteConfigHeaders?.forEach { (k, v) -> connection.setRequestProperty(k, v) }
      pin(connection, config.http)
      val text = connection.inputStream.bufferedReader().use { it.readText() }
      sdk.handler.post { applyRemoteConfig(text) }
    }
    if (app.remoteConfigRefreshInterval > 0) sdk.handler.postDelayed(remoteRefresh, app.remoteConfigRefreshInterval * 1000)
  }

  private fun applyRemoteConfig(text: String) {
    val config = sdk.configManager.config ?: return
    try {
      sdk.apply(merge(config, JSONObject(text)) as TlConfig)
    } catch (e: Exception) {
      sdk.log("remote config ignored: $e")
    }
  }

  companion object {
    const val BODY_BUILDER = "syncBodyBuilderHandle"
    const val HEADERS = "headersCallbackHandle"

    private fun iso() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
      timeZone = TimeZone.getTimeZone("UTC")
    }

    /** JSON as plain maps, lists and values (the codec's types). */
    fun plain(value: Any?): Any? = when (value) {
      is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }.toMutableMap()
      is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
      JSONObject.NULL -> null
      is Int -> value.toLong()
      else -> value
    }

    /** A Tl object with the JSON's keys applied by field name (nested Tl objects merged, enums by name or code). */
    private fun merge(current: Any, json: JSONObject): Any {
      val cls = current.javaClass
      val args = cls.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.map { field ->
        field.isAccessible = true
        val old = field.get(current)
        val value = json.opt(field.name)
        val type = field.type
        when {
          value == null -> old
          value == JSONObject.NULL -> null
          type.isEnum -> type.enumConstants.first { e -> (e as Enum<*>).name == value.toString().uppercase() ||
              e.ordinal == (value as? Number)?.toInt() }
          old != null && type.name.startsWith("com.telvodor.tracelet.Tl") -> merge(old, value as JSONObject)
          type == Long::class.java || type == Long::class.javaObjectType -> (value as Number).toLong()
          type == Double::class.java || type == Double::class.javaObjectType -> (value as Number).toDouble()
          else -> plain(value)
        }
      }
      val companion = cls.getField("Companion").get(null)
      return companion.javaClass.getMethod("fromList", List::class.java).invoke(companion, args)!!
    }
  }
}
