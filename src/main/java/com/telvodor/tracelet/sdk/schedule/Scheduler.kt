package com.telvodor.tracelet.sdk.schedule

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.telvodor.tracelet.TlState
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.service.AlarmReceiver
import java.util.TimeZone
import uniffi.tracelet_core.ScheduleParser

/**
 * Tracking by TlAppConfig.schedule: the native parser says whether now is inside, in the device's
 * time zone; an alarm at the next boundary evaluates again.
 */
class Scheduler(private val sdk: TraceletSdk) {
  private val parser = ScheduleParser()
  private val alarms get() = sdk.context.getSystemService(AlarmManager::class.java)!!
  private val operation get() = PendingIntent.getBroadcast(sdk.context, 0,
      Intent(sdk.context, AlarmReceiver::class.java).setAction(AlarmReceiver.ACTION_SCHEDULE),
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

  fun start(): TlState {
    sdk.config
    sdk.stateManager.schedulerEnabled = true
    evaluate()
    return sdk.stateManager.toTlState()
  }

  fun stop(): TlState {
    sdk.stateManager.schedulerEnabled = false
    alarms.cancel(operation)
    return sdk.stateManager.toTlState()
  }

  fun canScheduleExactAlarms(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms()

  /** Opens the system page where the user allows exact alarms; false where there is none. */
  fun openExactAlarmSettings(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
    sdk.context.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
        Uri.parse("package:" + sdk.context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    return true
  }

  /**
   * Starts or stops tracking as the schedule says now (a change sends a schedule event with the
   * state) and sets the alarm for the next boundary. Nothing while the scheduler is off.
   */
  fun evaluate() {
    if (!sdk.stateManager.schedulerEnabled) return
    val schedules = sdk.config.app.schedule.filterNotNull()
    val now = System.currentTimeMillis()
    val offset = TimeZone.getDefault().getOffset(now) / 60_000
    val inside = parser.isWithinSchedule(schedules, now, offset)
    if (inside != sdk.stateManager.enabled) {
      if (inside) sdk.start { } else sdk.stop { }
      sdk.eventSender.send("schedule", sdk.stateManager.toTlState())
    }
    val next = parser.calculateNextAlarms(schedules, now, offset)
    val at = if (inside) next.nextStopMs else next.nextStartMs
    alarms.cancel(operation)
    if (at >= 0) setAlarm(at, operation, sdk.config.android.scheduleUseAlarmManager)
  }

  /** An alarm at [at] (epoch ms): exact when asked for and allowed, else inexact. */
  fun setAlarm(at: Long, operation: PendingIntent, exact: Boolean) {
    if (exact && canScheduleExactAlarms()) {
      alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation)
    } else {
      alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation)
    }
  }
}
