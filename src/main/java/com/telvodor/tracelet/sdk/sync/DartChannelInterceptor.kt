package com.telvodor.tracelet.sdk.sync

import com.telvodor.tracelet.TraceletFlutterApi
import com.telvodor.tracelet.TraceletHostApi
import com.telvodor.tracelet.sdk.TraceletSdk
import io.flutter.plugin.common.BasicMessageChannel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Asks Dart through the attached engine, or without one through the headless engine: a message on
 * `TraceletFlutterApi.<name>` with the registered callback handle first, answered by the Dart side's
 * reply (`[result]`). Called from the sync's worker thread; the message goes out on the main looper
 * and the worker waits up to [timeoutMs]. No engine or no answer in time gives null.
 */
class DartChannelInterceptor(private val sdk: TraceletSdk, private val bodyHandle: () -> Long?,
                             private val headersHandle: () -> Long?, private val timeoutMs: () -> Long) :
    DartSyncInterceptor {

  private fun ask(name: String, vararg args: Any?): Any? {
    val latch = CountDownLatch(1)
    var answer: Any? = null
    sdk.handler.post {
      val messenger = sdk.eventSender.flutterApi?.binaryMessenger ?: sdk.headless.messenger()
      if (messenger == null) latch.countDown()
      else BasicMessageChannel<Any?>(messenger, TraceletFlutterApi.CHANNEL_PREFIX + name, TraceletHostApi.codec)
          .send(args.toList()) { reply ->
            answer = (reply as? List<*>)?.takeIf { it.size == 1 }?.get(0)
            latch.countDown()
          }
    }
    latch.await(timeoutMs(), TimeUnit.MILLISECONDS)
    return answer
  }

  override fun requestSyncBody(locations: List<Map<String, Any>>): String =
      ask("syncBody", bodyHandle(), locations) as? String ?: DartSyncInterceptorKt.NO_SYNC_BODY_BUILDER_SENTINEL

  override fun requestFreshHeaders(): Boolean = ask("headers", headersHandle()) == true

  override fun requestTokenRefresh(): Boolean = ask("tokenRefresh", headersHandle()) == true
}
