package com.telvodor.tracelet.sdk.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telvodor.tracelet.sdk.TraceletSdk

/**
 * After a reboot, with startOnBoot: the schedule is evaluated again (its alarms are gone) when the
 * scheduler is on, else tracking that was enabled resumes.
 */
class BootReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
    val sdk = TraceletSdk.getInstance(context)
    if (sdk.configManager.config?.app?.startOnBoot != true) return
    when {
      sdk.stateManager.schedulerEnabled -> sdk.scheduler.evaluate()
      sdk.stateManager.enabled -> sdk.start { }
    }
  }
}
