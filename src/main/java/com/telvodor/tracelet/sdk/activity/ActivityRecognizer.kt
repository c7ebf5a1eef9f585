package com.telvodor.tracelet.sdk.activity

import android.app.PendingIntent
import android.content.Intent
import com.telvodor.tracelet.TlActivityChangeEvent
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.service.AlarmReceiver
import uniffi.tracelet_core.ActivityConfidence

/**
 * Activity updates from the provider's recognition client while tracking. A result of at least
 * minimumActivityRecognitionConfidence sends activitychange and becomes the activity locations
 * carry; without one (the AOSP client gives none) the activity comes from speed.
 */
class ActivityRecognizer(private val sdk: TraceletSdk) {
  /** The last recognised activity (a TlLocationActivityType name in lower case), or null. */
  var current: String? = null
    private set
  /** The confidence of [current], 0 to 100; 100 while the activity comes from speed. */
  var confidence = 100
    private set
  private val client by lazy { sdk.provider.getActivityRecognitionClient(sdk.context) }
  private val intent by lazy {
    PendingIntent.getBroadcast(sdk.context, 1,
        Intent(sdk.context, AlarmReceiver::class.java).setAction(AlarmReceiver.ACTION_ACTIVITY),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
  }

  fun start() {
    val motion = sdk.config.motion
    if (motion.disableMotionActivityUpdates) return
    client.requestActivityUpdates(motion.activityRecognitionInterval, intent, { }, { sdk.log("activity updates: $it") })
  }

  /** [confidence] as the native engines grade it: 75 and up HIGH, 50 and up MEDIUM, else LOW. */
  fun grade(): ActivityConfidence = when {
    confidence >= 75 -> ActivityConfidence.HIGH
    confidence >= 50 -> ActivityConfidence.MEDIUM
    else -> ActivityConfidence.LOW
  }

  fun stop() {
    current = null
    confidence = 100
    client.removeActivityUpdates(intent, { }, { })
  }

  /** Takes a result of enough confidence, of one of activityTypes where those are set. */
  fun onResult(activity: String, confidence: Int) {
    val types = sdk.config.motion.activityTypes
    if (confidence < sdk.config.motion.minimumActivityRecognitionConfidence) return
    if (!types.isNullOrEmpty() && types.none { it.name.lowercase() == activity }) return
    current = activity
    this.confidence = confidence
    sdk.eventSender.send("activitychange", TlActivityChangeEvent(activity, confidence.toLong()))
  }
}
