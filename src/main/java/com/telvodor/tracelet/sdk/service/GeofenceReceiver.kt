package com.telvodor.tracelet.sdk.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telvodor.tracelet.sdk.TraceletSdk

/** Receives the geofencing client's transitions (one PendingIntent per geofence, its id in the data). */
class GeofenceReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    TraceletSdk.getInstance(context).geofences.onReceive(intent)
  }

  companion object {
    const val ACTION = "com.telvodor.tracelet.GEOFENCE"
  }
}
