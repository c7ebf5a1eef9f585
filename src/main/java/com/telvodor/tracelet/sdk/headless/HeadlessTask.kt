package com.telvodor.tracelet.sdk.headless

import android.content.Context
import com.telvodor.tracelet.TraceletHostApi
import com.telvodor.tracelet.sdk.ConfigManager
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.InProcessBinaryMessenger

/**
 * Events while no engine is attached: each goes as [callbackHandle, eventName, data] on CHANNEL of
 * the headless engine, which runs the registered Dart dispatcher. The engine's stand-in is an
 * in-process messenger, where the Dart side (a test, the example host) listens.
 */
class HeadlessTask(context: Context) {
  private val prefs = context.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE)
  val engine: BinaryMessenger = InProcessBinaryMessenger()

  /** Stores the Dart handles of the dispatcher and the callback; they outlive the process. */
  fun register(dispatcher: Long, callback: Long): Boolean {
    prefs.edit().putLong(KEY_DISPATCHER, dispatcher).putLong(KEY_CALLBACK, callback).apply()
    return true
  }

  /** Hands an event to the registered callback; without one it is dropped. */
  fun send(event: String, value: Any?) {
    if (!prefs.contains(KEY_CALLBACK)) return
    BasicMessageChannel<Any?>(engine, CHANNEL, TraceletHostApi.codec)
        .send(listOf(prefs.getLong(KEY_CALLBACK, 0), event, value))
  }

  companion object {
    const val CHANNEL = "dev.flutter.pigeon.tracelet.TraceletHeadless"
    private const val KEY_DISPATCHER = "headless.dispatcher"
    private const val KEY_CALLBACK = "headless.callback"
  }
}
