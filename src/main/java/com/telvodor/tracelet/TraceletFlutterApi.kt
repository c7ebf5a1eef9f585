package com.telvodor.tracelet

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * The Dart side's event API: each event goes out on channel
 * `dev.flutter.pigeon.tracelet.TraceletFlutterApi.<event>` with the host API's codec, its value
 * (a Tl* event, a TlLocation, a TlState, ...) as the one argument.
 */
class TraceletFlutterApi(val binaryMessenger: BinaryMessenger) {
  fun send(event: String, value: Any?) {
    BasicMessageChannel<Any?>(binaryMessenger, "$CHANNEL_PREFIX$event", TraceletHostApi.codec)
        .send(listOf(value))
  }

  companion object {
    const val CHANNEL_PREFIX = "dev.flutter.pigeon.tracelet.TraceletFlutterApi."

    /** The events the Dart side listens to. */
    @JvmField
    val EVENTS = listOf(
        "location", "motionchange", "activitychange", "providerchange", "geofence", "geofenceschange",
        "heartbeat", "http", "schedule", "connectivitychange", "enabledchange",
        "authorization", "speedmotion", "notificationaction")
  }
}
