package com.telvodor.tracelet.sdk.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telvodor.tracelet.sdk.TraceletSdk

/** The SDK's own broadcasts: schedule and periodic alarms, activity recognition results, and notification buttons. */
class AlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val sdk = TraceletSdk.getInstance(context)
    when (intent.action) {
      ACTION_SCHEDULE -> sdk.scheduler.evaluate()
      ACTION_PERIODIC -> sdk.takePeriodicFix()
      ACTION_ACTIVITY -> sdk.provider.getEventExtractor().extractActivityRecognitionResult(intent)
          ?.let { sdk.activity.onResult(it.activity, it.confidence) }
      ACTION_NOTIFICATION -> sdk.eventSender.send("notificationaction", intent.getStringExtra(EXTRA_ACTION))
    }
  }

  companion object {
    const val ACTION_SCHEDULE = "com.telvodor.tracelet.SCHEDULE"
    const val ACTION_ACTIVITY = "com.telvodor.tracelet.ACTIVITY"
    const val ACTION_PERIODIC = "com.telvodor.tracelet.PERIODIC"
    const val ACTION_NOTIFICATION = "com.telvodor.tracelet.NOTIFICATION_ACTION"

    /** The tapped button's entry of TlForegroundServiceConfig.actions. */
    const val EXTRA_ACTION = "action"
  }
}
