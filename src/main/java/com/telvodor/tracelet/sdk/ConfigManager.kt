package com.telvodor.tracelet.sdk

import android.content.Context
import android.util.Base64
import com.telvodor.tracelet.TlConfig
import com.telvodor.tracelet.TraceletHostApi
import java.lang.reflect.Modifier
import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * The plugin's TlConfig, kept in the app's preferences in the host API's own encoding, so that a
 * new plugin instance reads back what was set.
 */
class ConfigManager(context: Context) {
  private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  var config: TlConfig? = prefs.getString(KEY_CONFIG, null)?.let { decode(it) }
    private set

  fun update(config: TlConfig?) {
    this.config = config
    val editor = prefs.edit()
    if (config == null) editor.remove(KEY_CONFIG) else editor.putString(KEY_CONFIG, encode(config))
    editor.apply()
  }

  private fun encode(config: TlConfig): String {
    val buffer = TraceletHostApi.codec.encodeMessage(config)!!
    buffer.rewind()
    val bytes = ByteArray(buffer.remaining())
    buffer.get(bytes)
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
  }

  private fun decode(text: String): TlConfig? =
      TraceletHostApi.codec.decodeMessage(ByteBuffer.wrap(Base64.decode(text, Base64.NO_WRAP))) as? TlConfig

  companion object {
    const val PREFS = "tracelet"
    private const val KEY_CONFIG = "config"

    /**
     * A value as JSON: Tl classes as objects by field name, enums by name. The native engine
     * config reads a TlConfig in this form.
     */
    @JvmStatic
    fun toJson(value: Any?): Any = when {
      value == null -> JSONObject.NULL
      value is Enum<*> -> value.name
      value is List<*> -> JSONArray().also { array -> value.forEach { array.put(toJson(it)) } }
      value is Map<*, *> -> JSONObject().also { obj -> value.forEach { (k, v) -> obj.put(k.toString(), toJson(v)) } }
      value.javaClass.name.startsWith("com.telvodor.tracelet.Tl") -> JSONObject().also { obj ->
        value.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach {
          it.isAccessible = true
          obj.put(it.name, toJson(it.get(value)))
        }
      }
      else -> value
    }
  }
}
