package com.telvodor.tracelet.sdk.log

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.telvodor.tracelet.TlLogLevel
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.location.LocationEngine
import java.io.File
import java.util.Locale

/**
 * The SDK's log in the native database, at `logger.logLevel` and above, days past `logMaxDays`
 * dropped. A line's `source` column holds its time on the SDK's clock (the native `timestamp`
 * column is set by the native clock and changes when old lines are dropped).
 */
class Logger(private val sdk: TraceletSdk) {
  private var lastPrune = 0L

  /** Adds a line when its level (a TlLogLevel name, any case; unknown = INFO) is within the configured one. */
  fun log(level: String, message: String) {
    val config = sdk.configManager.config?.logger
    val wanted = config?.logLevel ?: TlLogLevel.INFO
    val name = level.uppercase(Locale.ROOT).let { if (it == "WARNING") "WARN" else it }
    val line = TlLogLevel.values().firstOrNull { it.name == name && it != TlLogLevel.OFF } ?: TlLogLevel.INFO
    if (line.raw > wanted.raw) return
    if (config?.debug == true) Log.println(PRIORITY[line.raw], TAG, message)
    val now = System.currentTimeMillis()
    if (now - lastPrune > 3_600_000L) prune(now)
    sdk.database.insertLog(line.name, message, LocationEngine.timestamp(now))
  }

  /** The lines, oldest first: `time LEVEL message`. */
  fun text(): String {
    prune(System.currentTimeMillis())
    return sdk.database.getLogs(0).asReversed().joinToString("") { "${it.source} ${it.level} ${it.message}\n" }
  }

  fun clear(): Boolean {
    sdk.database.clearLogs()
    return true
  }

  /** An email chooser with the log attached through [com.telvodor.tracelet.sdk.LogFileProvider]. */
  fun email(address: String): Boolean {
    val context = sdk.context
    val dir = File(context.cacheDir, DIR).apply { mkdirs() }
    File(dir, FILE).writeText(text())
    val uri = Uri.parse("content://${context.packageName}$AUTHORITY_SUFFIX/$FILE")
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        .putExtra(Intent.EXTRA_SUBJECT, "Tracelet log")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    return try {
      context.startActivity(Intent.createChooser(send, "Send log").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      true
    } catch (e: ActivityNotFoundException) {
      false
    }
  }

  /** Drops the lines older than logMaxDays (none when it is 0 or less); the others are written again in order. */
  private fun prune(now: Long) {
    lastPrune = now
    val days = sdk.configManager.config?.logger?.logMaxDays ?: return
    if (days <= 0) return
    val cutoff = LocationEngine.timestamp(now - days * 86_400_000L)
    val lines = sdk.database.getLogs(0)
    if (lines.none { it.source < cutoff }) return
    sdk.database.clearLogs()
    lines.asReversed().filter { it.source >= cutoff }.forEach { sdk.database.insertLog(it.level, it.message, it.source) }
  }

  companion object {
    const val TAG = "Tracelet"
    const val DIR = "tracelet-logs"
    const val FILE = "tracelet.log"
    const val AUTHORITY_SUFFIX = ".tracelet.logs"
    /** Android log priorities by TlLogLevel raw code (OFF unused). */
    private val PRIORITY = intArrayOf(Log.ASSERT, Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE)
  }
}
