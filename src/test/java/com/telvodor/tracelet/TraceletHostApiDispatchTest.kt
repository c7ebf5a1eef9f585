package com.telvodor.tracelet

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.InProcessBinaryMessenger
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * TraceletHostApi.setUp on the in-process messenger, called as Dart calls it: each channel reaches
 * its method through the dispatchers, and the result or error comes back as Pigeon's reply list.
 * The api records the calls and answers each with its own name, or `ready` with a FlutterError.
 */
class TraceletHostApiDispatchTest {
  private val messenger = InProcessBinaryMessenger()
  private val calls = mutableListOf<Pair<String, List<Any?>>>()

  @Suppress("UNCHECKED_CAST")
  private val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TraceletHostApi::class.java)) { _, method, args ->
    val arguments = args?.toList() ?: emptyList()
    val callback = arguments.lastOrNull() as? Function1<Any?, Any?>
    calls += method.name to (if (callback != null) arguments.dropLast(1) else arguments)
    callback?.invoke(
        if (method.name == "ready") Result.failure<Any?>(FlutterError("code", "msg", "details"))
        else Result.success(method.name))
    null
  } as TraceletHostApi

  /** Sends [args] (null for a method without parameters, as Dart does) and returns the reply. */
  private fun call(method: String, args: List<Any?>? = null): Any? {
    var reply: Any? = "no reply"
    BasicMessageChannel(messenger, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method", TraceletHostApi.codec)
        .send(args) { reply = it }
    return reply
  }

  @Test
  fun eachDispatcherReachesItsMethodAndRepliesTheResult() {
    TraceletHostApi.setUp(messenger, api)
    // SetupVoidDispatcher 13 / ResponseDispatcher 16
    assertEquals(listOf("getState"), call("getState"))
    // VoidHandlerDispatcher 7 (mended name) / ResultDispatcher 10
    assertEquals(listOf("getNotificationPermissionStatus"), call("getNotificationPermissionStatus"))
    // VoidRequestDispatcher 23 (mended name) / ResultDispatcher default
    assertEquals(listOf("getCount"), call("getCount"))
    // VoidRequestDispatcher 4 / RequestDispatcher 10, the argument decoded by the codec
    val config = TraceletCodecTest.fullConfig()
    assertEquals(listOf("setConfig"), call("setConfig", listOf(config)))
    assertEquals("setConfig" to listOf<Any?>(config), calls.last())
    // VoidRequestDispatcher 6 (mended name) / ResponseDispatcher 3: a Unit result replies null
    assertEquals(listOf(null), call("stopWatchPosition", listOf(7L)))
    assertEquals("stopWatchPosition" to listOf<Any?>(7L), calls.last())
    // VoidHandlerDispatcher default / ResultDispatcher 11; VoidRequestDispatcher default / RequestDispatcher 21
    assertEquals(listOf("getSensors"), call("getSensors"))
    assertEquals(listOf("start"), call("start"))
    // SetupVoidDispatcher default / ResponseDispatcher default
    assertEquals(listOf("isDatabaseEncrypted"), call("isDatabaseEncrypted"))
    assertEquals(listOf("destroySyncedLocations"), call("destroySyncedLocations"))
    // the synchronous method
    assertEquals(listOf(null), call("requestStateFlush"))
    assertEquals(
        listOf("getState", "getNotificationPermissionStatus", "getCount", "setConfig", "stopWatchPosition",
            "getSensors", "start", "isDatabaseEncrypted", "destroySyncedLocations", "requestStateFlush"),
        calls.map { it.first })
  }

  /** A value of each parameter type the api declares. */
  private fun sample(type: Class<*>): Any = when (type) {
    TlConfig::class.java -> TraceletCodecTest.fullConfig()
    TlCurrentPositionOptions::class.java -> TlCurrentPositionOptions(TlDesiredAccuracy.HIGH, 30L, 0L, true, 1L)
    TlGeofence::class.java -> TlGeofence("home", 52.5, 13.4, 100.0, true, true, false, 0L)
    java.lang.Long.TYPE -> 3L
    java.lang.Double.TYPE -> 1.5
    java.lang.Boolean.TYPE -> true
    String::class.java -> "s"
    Map::class.java -> mapOf("k" to "v")
    List::class.java -> listOf("a")
    else -> throw AssertionError(type)
  }

  @Test
  fun everyMethodHasItsOwnChannelAndSetUpWithNullClearsThem() {
    TraceletHostApi.setUp(messenger, api)
    val methods = TraceletHostApi::class.java.declaredMethods.filter { !Modifier.isStatic(it.modifiers) }
    assertEquals(76, methods.size)
    for (method in methods.filter { it.name != "ready" }) {
      val params = method.parameterTypes.filter { it != Function1::class.java }
      val unit = method.genericParameterTypes.lastOrNull()?.typeName?.contains("Result<kotlin.Unit>") ?: true
      val reply = call(method.name, params.map { sample(it) }.ifEmpty { null })
      assertEquals(method.name, if (unit) listOf(null) else listOf(method.name), reply)
      assertEquals(method.name to params.map { sample(it) }, calls.last())
    }
    TraceletHostApi.setUp(messenger, null)
    assertFalse(methods.any { messenger.hasHandler("dev.flutter.pigeon.tracelet.TraceletHostApi.${it.name}") })
    assertEquals("no handler: null reply", null, call("getState"))
  }

  @Test
  fun anErrorRepliesCodeMessageAndDetails() {
    TraceletHostApi.setUp(messenger, api)
    assertEquals(listOf("code", "msg", "details"), call("ready", listOf(TraceletCodecTest.fullConfig())))
    assertEquals("ready", calls.single().first)
  }
}
