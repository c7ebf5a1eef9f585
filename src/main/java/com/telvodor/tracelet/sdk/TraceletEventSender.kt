package com.telvodor.tracelet.sdk

import com.telvodor.tracelet.TraceletFlutterApi

/** Sends the SDK's events to Dart through the Flutter API of the attached engine. */
class TraceletEventSender {
  var flutterApi: TraceletFlutterApi? = null

  fun send(event: String, value: Any?) {
    flutterApi?.send(event, value)
  }
}
