package com.telvodor.tracelet.sdk.headless

import android.content.Context
import com.telvodor.tracelet.TraceletHostApi
import com.telvodor.tracelet.sdk.ConfigManager
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.FlutterCallbackInformation

/**
 * Events while no engine is attached: each goes as [callbackHandle, eventName, data] on CHANNEL of
 * the headless engine, a background Flutter engine running the registered Dart dispatcher. It starts
 * on first use and goes when an engine attaches again.
 */
class HeadlessTask(private val context: Context) {
  private val prefs = context.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE)
  private var engine: FlutterEngine? = null

  /** Stores the Dart handles of the dispatcher and the callback; they outlive the process. */
  fun register(dispatcher: Long, callback: Long): Boolean {
    prefs.edit().putLong(KEY_DISPATCHER, dispatcher).putLong(KEY_CALLBACK, callback).apply()
    return true
  }

  /** Stores the dispatcher that the headless sync hooks run on. */
  fun registerDispatcher(dispatcher: Long) = prefs.edit().putLong(KEY_DISPATCHER, dispatcher).apply()

  /** The headless engine's messenger, started with the registered dispatcher; null without one. */
  fun messenger(): BinaryMessenger? {
    engine?.let { return it.dartExecutor }
    if (!prefs.contains(KEY_DISPATCHER)) return null
    val info = FlutterCallbackInformation.lookupCallbackInformation(prefs.getLong(KEY_DISPATCHER, 0)) ?: return null
    val loader = FlutterInjector.instance().flutterLoader()
    loader.startInitialization(context)
    loader.ensureInitializationComplete(context, null)
    val started = FlutterEngine(context).also { engine = it }
    started.dartExecutor.executeDartCallback(DartExecutor.DartCallback(context.assets, loader.findAppBundlePath(), info))
    return started.dartExecutor
  }

  /** Hands an event to the registered callback; without one it is dropped. */
  fun send(event: String, value: Any?) {
    if (!prefs.contains(KEY_CALLBACK)) return
    val messenger = messenger() ?: return
    BasicMessageChannel<Any?>(messenger, CHANNEL, TraceletHostApi.codec)
        .send(listOf(prefs.getLong(KEY_CALLBACK, 0), event, value))
  }

  /** An engine attached: the headless one is destroyed. */
  fun destroy() {
    engine?.destroy()
    engine = null
  }

  companion object {
    const val CHANNEL = "dev.flutter.pigeon.tracelet.TraceletHeadless"
    private const val KEY_DISPATCHER = "headless.dispatcher"
    private const val KEY_CALLBACK = "headless.callback"
  }
}
