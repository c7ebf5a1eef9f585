package com.telvodor.tracelet.sdk

import com.telvodor.tracelet.TraceletFlutterApi

/** Sends the SDK's events to Dart through the Flutter API of the attached engine. */
class TraceletEventSender {
  var flutterApi: TraceletFlutterApi? = null
  /** Where events go while no engine is attached (the headless task). */
  var headless: ((String, Any?) -> Unit)? = null

  fun send(event: String, value: Any?) {
    val api = flutterApi
    if (api != null) api.send(event, value) else headless?.invoke(event, value)
  }
}
