/*
 * Connects the Flutter engine and its activity to the shared TraceletSdk. Attaching to the engine
 * wires the host API and the event sender to the SDK. Detaching clears both and may stop tracking.
 * Attaching to an activity hands it to the SDK's permissions object, routes permission results to
 * it, and tracks resume and pause. Activity detachment undoes each of these steps, and
 * config-change reattachment reuses the same two paths.
 */
package com.telvodor.tracelet

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.telvodor.tracelet.sdk.TraceletSdk
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

/**
 * The start: the engine attaches the plugin, which serves the host API through the SDK; an
 * attached activity shows the SDK's permission prompts.
 */
class TraceletPlugin : FlutterPlugin, ActivityAware {
  private var sdk: TraceletSdk? = null
  private var activityBinding: ActivityPluginBinding? = null
  /**
   * Returns false when no SDK is attached, so other registered listeners can still claim the
   * result.
   */
  private val permissionResults = PluginRegistry.RequestPermissionsResultListener { code, _, results ->
    sdk?.permissions?.onRequestPermissionsResult(code, results) ?: false
  }

  /** Tells the SDK when the attached activity resumes and pauses; it isn't resumed until then. */
  private val activityLifecycle = object : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) = resumed(activity, true)
    override fun onActivityPaused(activity: Activity) = resumed(activity, false)
    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    fun resumed(activity: Activity, resumed: Boolean) {
      // Lifecycle callbacks arrive for every activity in the application, so only the bound
      // activity changes the flag.
      if (activity === activityBinding?.activity) sdk?.activityResumed = resumed
    }
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    val sdk = TraceletSdk.getInstance(binding.applicationContext)
    this.sdk = sdk
    TraceletHostApi.setUp(binding.binaryMessenger, sdk)
    sdk.eventSender.flutterApi = TraceletFlutterApi(binding.binaryMessenger)
    sdk.headless.destroy()
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Registering null handlers stops messages on this messenger from reaching the SDK after
    // detachment.
    TraceletHostApi.setUp(binding.binaryMessenger, null)
    sdk?.eventSender?.flutterApi = null
    // Stops only when the saved config has stopOnTerminate set and tracking is enabled, and
    // ignores the stop result. It must run before the reference is cleared below.
    sdk?.takeIf { it.configManager.config?.app?.stopOnTerminate == true && it.stateManager.enabled }?.stop { }
    sdk = null
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activityBinding = binding
    sdk?.permissions?.activity = binding.activity
    binding.addRequestPermissionsResultListener(permissionResults)
    // Registered on the whole application, which is why resumed() filters by identity.
    binding.activity.application.registerActivityLifecycleCallbacks(activityLifecycle)
  }

  override fun onDetachedFromActivity() {
    // Both removals read activityBinding, so they must run before it is nulled.
    activityBinding?.removeRequestPermissionsResultListener(permissionResults)
    activityBinding?.activity?.application?.unregisterActivityLifecycleCallbacks(activityLifecycle)
    activityBinding = null
    sdk?.permissions?.activity = null
    // Once the callbacks are unregistered, no pause will arrive, so the flag is cleared here.
    sdk?.activityResumed = false
  }

  /**
   * A config change detaches first, so listeners are removed before they are added again.
   */
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

  override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()
}
