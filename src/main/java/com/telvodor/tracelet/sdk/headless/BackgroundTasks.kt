package com.telvodor.tracelet.sdk.headless

import android.os.PowerManager
import com.telvodor.tracelet.sdk.TraceletSdk

/** Work Dart asks time for: a wake lock per task, released by stop or after LIMIT_MS. */
class BackgroundTasks(private val sdk: TraceletSdk) {
  private val tasks = mutableMapOf<Long, Pair<PowerManager.WakeLock, Runnable>>()
  private var lastId = 0L

  fun start(): Long {
    val id = ++lastId
    val lock = sdk.context.getSystemService(PowerManager::class.java)!!
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tracelet:task$id")
    lock.acquire(LIMIT_MS)
    val expire = Runnable {
      sdk.log("background task $id reached its time limit")
      stop(id)
    }
    tasks[id] = lock to expire
    sdk.handler.postDelayed(expire, LIMIT_MS)
    return id
  }

  /** Ends a task; an unknown id is ignored. */
  fun stop(id: Long) {
    val (lock, expire) = tasks.remove(id) ?: return
    sdk.handler.removeCallbacks(expire)
    if (lock.isHeld) lock.release()
  }

  companion object {
    const val LIMIT_MS = 180_000L
  }
}
