package com.telvodor.tracelet

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.telvodor.tracelet.sdk.TraceletSdk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.InProcessBinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the plugin attached to a messenger, called as Dart calls it. */
@RunWith(RobolectricTestRunner::class)
class TraceletPluginTest {
  private val context = RuntimeEnvironment.getApplication() as Context

  private fun attach(): InProcessBinaryMessenger {
    val messenger = InProcessBinaryMessenger()
    TraceletPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(context, messenger))
    return messenger
  }

  private fun InProcessBinaryMessenger.call(method: String, args: List<Any?>? = null): List<*> {
    var reply: Any? = null
    BasicMessageChannel(this, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method", TraceletHostApi.codec)
        .send(args) { reply = it }
    return reply as List<*>
  }

  @Test
  fun readySetConfigAndStateSurviveANewPluginInstance() {
    val messenger = attach()
    val config = TraceletCodecTest.fullConfig()
    val state = messenger.call("ready", listOf(config))[0] as TlState
    assertEquals(false, state.enabled)
    val changed = config.copy(geo = config.geo.copy(distanceFilter = 50.0))
    assertEquals(state, messenger.call("setConfig", listOf(changed))[0])
    messenger.call("requestStateFlush")

    assertEquals(listOf(state), attach().call("getState"))
    assertEquals(changed, TraceletSdk(context).configManager.config)
  }

  @Test
  fun aFailingHandlerRepliesCodeMessageAndDetails() {
    val reply = attach().call("setConfig", listOf(null))
    assertEquals(3, reply.size)
    assertEquals("NullPointerException", reply[0])
  }
}
