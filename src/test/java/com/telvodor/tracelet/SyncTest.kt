/*
 * Tests for storing locations and uploading them to an HTTP server on the loopback address, driven
 * through PluginHarness. The shared handler records each request's headers and body and answers
 * with the current status. Uploads run on a worker thread, so call() polls until the reply has
 * arrived and the sync manager is no longer busy. Each test sets up config() first, then inserts
 * rows, syncs, and checks the recorded requests, the http events and the remaining row count.
 */
package com.telvodor.tracelet

import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.telvodor.tracelet.PluginHarness.Companion.storingAll
import com.telvodor.tracelet.sdk.TraceletSdk
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Stored locations and their upload to a local HTTP server, as Dart calls them. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
  /**
   * No location permission is granted; these tests only insert rows by hand.
   */
  private val plugin = PluginHarness()
  /**
   * Port 0 lets the system pick a free port, read back through server.address.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
  /**
   * The server's threads append while the test thread reads, so a copy-on-write list is used.
   */
  private val requests = CopyOnWriteArrayList<Pair<Map<String, String>, String>>()
  /**
   * A test sets this before its requests to make the server answer with that status.
   */
  private var status = 200
  private val url get() = "http://127.0.0.1:${server.address.port}"

  /**
   * /config answers a remote settings document. Every other path answers "ok".
   */
  private val handler = HttpHandler { exchange ->
    val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    // Only the first value of each header is kept.
    requests += exchange.requestHeaders.mapValues { it.value[0] } to body
    val answer = if (exchange.requestURI.path == "/config")
      """{"http":{"autoSyncThreshold":7,"url":"$url/remote"},"geo":{"distanceFilter":42}}""" else "ok"
    // The answer is ASCII, so its character count equals its byte length.
    exchange.sendResponseHeaders(status, answer.length.toLong())
    exchange.responseBody.use { it.write(answer.toByteArray()) }
  }

  @Before
  fun startServer() {
    server.createContext("/", handler)
    server.start()
  }

  @After
  fun stopServer() = server.stop(0)

  /** The call as Dart sends it; waits for the answer and for the sync's worker. */
  private fun call(method: String, vararg args: Any?): List<*> {
    // post returns a poller that gives null until the reply arrives.
    val reply = plugin.post(method, *args)
    // The loop waits up to 10 seconds for both the reply and an idle sync manager, so the work
    // started by the call has finished.
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper()
      if (reply() != null && !TraceletSdk.getInstance(plugin.app).syncManager.busy) break
      Thread.sleep(5)
    }
    // A last idle delivers events the worker posted after the reply.
    ShadowLooper.idleMainLooper()
    // If no reply arrived before the deadline, the !! fails the test.
    return reply()!!
  }

  /**
   * Batches hold 2 rows under the root "points", and maxRetries is 1, so a failing upload is
   * attempted twice.
   */
  private fun config(http: (TlHttpConfig) -> TlHttpConfig = { it }, remote: String? = null): TlConfig {
    val base = TraceletCodecTest.fullConfig().storingAll()
    return base.copy(
        app = base.app.copy(remoteConfigUrl = remote, remoteConfigHeaders = mapOf("X-Key" to "v")),
        http = http(base.http.copy(url = "$url/locations", method = TlHttpMethod.POST, headers = mapOf("X-Api" to "k"),
            params = mapOf("device" to "d1"), autoSync = false, batchSync = true, maxBatchSize = 2,
            httpRootProperty = "points", locationsOrderDirection = TlLocationOrderDirection.ASCENDING, extras = null,
            disableAutoSyncOnCellular = false, maxRetries = 1, retryBackoffBase = 1, retryBackoffCap = 5,
            enableDeltaCompression = false)))
  }

  /**
   * The first reply element is the new row's uuid.
   */
  private fun insert(latitude: Double, time: Long) = call("insertLocation", mapOf(
      "coords" to mapOf("latitude" to latitude, "longitude" to 13.4, "accuracy" to 5.0),
      "timestamp" to time, "isMoving" to true))[0] as String

  private fun count() = call("getCount")[0] as Long

  @Test
  fun aBatchUploadCarriesHeadersRootAndParamsAndDestroysTheRows() {
    call("ready", config())
    call("setDynamicHeaders", mapOf("Authorization" to "Bearer t"))
    call("setRouteContext", mapOf("route" to "r1"))
    (1..3).forEach { insert(52.0 + it, 1_700_000_000_000L + it) }
    // Three rows with a batch size of 2 make two requests: 2 rows, then 1.
    val uploaded = call("sync")[0] as List<*>
    assertEquals(3, uploaded.size)
    assertEquals(2, requests.size)
    val (headers, body) = requests[0]
    // JDK HttpServer normalises header names to an initial capital and lowercase after it, so
    // "X-Api" arrives as "X-api".
    assertEquals("k", headers["X-api"])
    assertEquals("Bearer t", headers["Authorization"])
    val json = JSONObject(body)
    // The configured params appear as top-level fields of the body.
    assertEquals("d1", json.getString("device"))
    assertEquals(2, json.getJSONArray("points").length())
    // The route context is attached to each point.
    assertEquals("r1", json.getJSONArray("points").getJSONObject(0).getJSONObject("routeContext").getString("route"))
    assertEquals(0L, count())
    // Each request emits one http event.
    assertEquals(listOf(true, true), plugin.events.filter { it.first == "http" }.map { (it.second as TlHttpEvent).isSuccess })
  }

  @Test
  fun aFailedUploadIsRetriedAndKeepsTheRows() {
    status = 500
    call("ready", config())
    insert(52.0, 1_700_000_000_000L)
    val reply = call("sync")
    assertEquals("HTTP_ERROR", reply[0])
    // Two requests are the first attempt plus maxRetries 1.
    assertEquals(2, requests.size)
    // The failed row is kept.
    assertEquals(1L, count())
    assertEquals(listOf(500L, 500L), plugin.events.filter { it.first == "http" }.map { (it.second as TlHttpEvent).status })
  }

  @Test
  fun autoSyncRunsAtTheThreshold() {
    // With threshold 2 and no delay, the second insert triggers an upload by itself.
    call("ready", config({ it.copy(autoSync = true, autoSyncThreshold = 2, autoSyncDelay = null) }))
    insert(52.0, 1_700_000_000_000L)
    assertEquals(0, requests.size)
    insert(52.1, 1_700_000_001_000L)
    // The auto sync uploads and deletes both rows.
    assertEquals(1, requests.size)
    assertEquals(0L, count())
  }

  /** The body builder answers on the attached engine, and with the app closed on the headless one. */
  @Test
  fun aRegisteredBodyBuilderMakesTheBody() {
    // The handler stands in for Dart's body builder. It answers JSON in which the key is the
    // engine's name holding args[0], and n is the number of locations in args[1].
    fun builder(engine: BinaryMessenger, name: String) =
        BasicMessageChannel(engine, TraceletFlutterApi.CHANNEL_PREFIX + "syncBody", TraceletHostApi.codec)
            .setMessageHandler { message, reply ->
              val args = message as List<*>
              reply.reply(listOf("""{"$name":${args[0]},"n":${(args[1] as List<*>).size}}"""))
            }
    // This builder answers on the attached engine.
    builder(plugin.messenger, "handle")
    // Headless engines get a builder named after their dispatcher handle.
    DartExecutor.setCallbackListener { engine, dispatcher -> builder(engine, "headless$dispatcher") }
    call("ready", config({ it.copy(autoSync = true, autoSyncThreshold = 2, autoSyncDelay = 1000) }))
    // 1 is the dispatcher and 99 the handle, which is why args[0] in the bodies is 99 and the
    // headless name is "headless1".
    call("registerHeadlessSyncBodyBuilder", 1L, 99L)
    insert(52.0, 1_700_000_000_000L)
    // While attached, the manual sync takes its body from the attached builder.
    call("sync")
    assertEquals("""{"handle":99,"n":1}""", requests.single().second)

    // Two more inserts reach threshold 2, and the 1000 ms delay lets the detach happen before the
    // upload.
    insert(52.1, 1_700_000_001_000L)
    insert(52.2, 1_700_000_002_000L)
    plugin.detach()
    val deadline = System.currentTimeMillis() + 10_000
    // Each one-second idle moves the clock past the delay, and the loop ends once the headless
    // upload arrives.
    while (requests.size < 2 && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
      Thread.sleep(5)
    }
    assertEquals("""{"headless1":99,"n":2}""", requests[1].second)
  }

  @Test
  fun remoteConfigIsFetchedAtReadyAndApplied() {
    // Ready fetches /config with remoteConfigHeaders. The recorded header name is normalised to
    // "X-key".
    call("ready", config(remote = "$url/config"))
    assertEquals("v", requests.single().first["X-key"])
    val sdk = TraceletSdk.getInstance(plugin.app)
    // The fetched values replace the local ones in both the SDK config and the engine's stored
    // state.
    assertEquals(7L, sdk.config.http.autoSyncThreshold)
    assertEquals(42.0, sdk.config.geo.distanceFilter, 0.0)
    assertEquals("$url/remote", sdk.engineState.getConfig().http.url)
  }

  /** An https server of the self-signed key store server.p12 (password "tracelet"), trusted by this test only. */
  @Test
  fun pinnedHttpsUploadsGoOnlyToAServerWithAPinnedCertificate() {
    val password = "tracelet".toCharArray()
    val keys = KeyStore.getInstance("PKCS12")
    keys.load(SyncTest::class.java.getResourceAsStream("server.p12"), password)
    val ssl = SSLContext.getInstance("TLS")
    // The same store gives the server its key and the client its trust, so the self-signed
    // certificate is accepted.
    ssl.init(KeyManagerFactory.getInstance("PKIX").apply { init(keys, password) }.keyManagers,
        TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null)
    val https = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
      httpsConfigurator = HttpsConfigurator(ssl)
      createContext("/", handler)
      start()
    }
    // The JVM-wide default socket factory is swapped so connections trust the test certificate.
    // The finally block restores it.
    val trusted = HttpsURLConnection.getDefaultSSLSocketFactory()
    HttpsURLConnection.setDefaultSSLSocketFactory(ssl.socketFactory)
    try {
      val der = keys.getCertificate("server").encoded
      // The fingerprint is the SHA-256 of the DER bytes, written as uppercase hex pairs joined by
      // colons.
      val fingerprint = MessageDigest.getInstance("SHA-256").digest(der).joinToString(":") { "%02X".format(it) }
      // The PEM is the same DER, MIME Base64 between certificate markers.
      val pem = Base64.getMimeEncoder().encodeToString(der)
          .let { "-----BEGIN CERTIFICATE-----\n$it\n-----END CERTIFICATE-----" }
      fun pinned(fingerprints: List<String>?, certificates: List<String>?) = config({ it.copy(
          url = "https://127.0.0.1:${https.address.port}/locations", sslPinningFingerprints = fingerprints,
          sslPinningCertificates = certificates) })
      // 64 hex characters have the shape of a SHA-256 fingerprint but match nothing.
      val wrong = listOf("ab".repeat(32))
      call("ready", pinned(wrong, null))
      insert(52.0, 1_700_000_000_000L)
      // With the pin wrong, the handler records no request, the row is kept, and both attempts
      // report status 0.
      assertEquals("HTTP_ERROR", call("sync")[0])
      assertEquals(0, requests.size)
      assertEquals(1L, count())
      assertEquals(listOf(0L, 0L), plugin.events.filter { it.first == "http" }.map { (it.second as TlHttpEvent).status })
      // The matching fingerprint lets the stored row upload.
      call("setConfig", pinned(listOf(fingerprint), null))
      assertEquals(1, (call("sync")[0] as List<*>).size)
      insert(52.1, 1_700_000_001_000L)
      // A wrong fingerprint with a matching certificate still uploads, so one matching pin of
      // either kind is enough.
      call("setConfig", pinned(wrong, listOf(pem)))
      assertEquals(1, (call("sync")[0] as List<*>).size)
      // Only the two pinned uploads ever reached the handler.
      assertEquals(2, requests.size)
    } finally {
      HttpsURLConnection.setDefaultSSLSocketFactory(trusted)
      https.stop(0)
    }
  }

  @Test
  fun storedLocationsComeBackInTheConfiguredOrderAndLimit() {
    // Before ready, insertLocation answers NOT_READY.
    assertEquals("NOT_READY", call("insertLocation", mapOf("timestamp" to 1L))[0])
    call("ready", config({ it.copy(locationsOrderDirection = TlLocationOrderDirection.DESCENDING) }))
    // The timestamps are one second apart, in insert order.
    val uuids = (1..3).map { insert(52.0 + it, 1_700_000_000_000L + it * 1000) }
    val all = call("getLocations", null)[0] as List<*>
    // The DESCENDING config returns the newest first.
    assertEquals(uuids.reversed(), all.map { (it as TlLocation).uuid })
    // Per-call options override the configured order: skipping 1 in ascending order, then taking
    // 2, gives the second and third rows.
    val page = call("getLocations", mapOf("limit" to 2L, "offset" to 1L, "orderDescending" to false))[0] as List<*>
    assertEquals(uuids.subList(1, 3), page.map { (it as TlLocation).uuid })
    assertTrue(call("destroyLocation", uuids[0])[0] as Boolean)
    // Destroying one row of three leaves 2.
    assertEquals(2L, count())
  }
}
