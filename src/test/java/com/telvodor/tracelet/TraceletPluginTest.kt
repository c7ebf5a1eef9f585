/*
 * Drives the plugin's handlers as Dart messages through PluginHarness under Robolectric. The first
 * test posts ready and setConfig and flushes state. It then reads both back through a second
 * harness and a fresh TraceletSdk on the same app. The second test expects a handler that throws
 * to reply with a three-element error list.
 */
package com.telvodor.tracelet

import com.telvodor.tracelet.sdk.TraceletSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the plugin attached to a messenger, called as Dart calls it. */
@RunWith(RobolectricTestRunner::class)
class TraceletPluginTest {
  @Test
  fun readySetConfigAndStateSurviveANewPluginInstance() {
    val plugin = PluginHarness()
    val config = TraceletCodecTest.fullConfig()
    // post returns a function that yields the reply list; on success its first element is the
    // handler's result, here the state before start, so enabled is false.
    val state = plugin.post("ready", config)()!![0] as TlState
    assertEquals(false, state.enabled)
    val changed = config.copy(geo = config.geo.copy(distanceFilter = 50.0))
    // A setConfig that only changes distanceFilter replies with the same state it had before.
    assertEquals(state, plugin.post("setConfig", changed)()!![0])
    plugin.post("requestStateFlush")

    // This new harness is expected to report the state posted through the first one, once the
    // flush above has run.
    assertEquals(listOf(state), PluginHarness().post("getState")())
    assertEquals(changed, TraceletSdk(plugin.app).configManager.config)
  }

  @Test
  fun aFailingHandlerRepliesCodeMessageAndDetails() {
    // A null config makes the handler fail; the reply then holds the exception's simple class name
    // first, followed by two further elements.
    val reply = PluginHarness().post("setConfig", null)()!!
    assertEquals(3, reply.size)
    assertEquals("NullPointerException", reply[0])
  }
}
