package com.telvodor.tracelet

import com.telvodor.tracelet.sdk.TraceletSdk
import io.flutter.embedding.engine.plugins.FlutterPlugin

/** The start: the engine attaches the plugin, which serves the host API through the SDK. */
class TraceletPlugin : FlutterPlugin {
  private var sdk: TraceletSdk? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    val sdk = TraceletSdk.getInstance(binding.applicationContext)
    this.sdk = sdk
    TraceletHostApi.setUp(binding.binaryMessenger, sdk)
    sdk.eventSender.flutterApi = TraceletFlutterApi(binding.binaryMessenger)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    TraceletHostApi.setUp(binding.binaryMessenger, null)
    sdk?.eventSender?.flutterApi = null
    sdk?.takeIf { it.configManager.config?.app?.stopOnTerminate == true && it.stateManager.enabled }?.stop { }
    sdk = null
  }
}
