/*
 * Connects Dart calls to a Kotlin implementation of TraceletHostApi over Flutter message channels
 * and carries the Tl types on the wire. setUp opens one BasicMessageChannel per method and gives
 * it a handler made by one of three dispatcher classes from the method's position in its list. The
 * xxxHandler functions cast the positional arguments and call the api with a reply dispatcher as
 * its callback. The xxxReply functions turn a finished Result into a success or error reply
 * through send. TraceletApiPigeonCodec is created on first use of codec; it gives the 52 Tl types
 * the ids 129 to 180 and leaves other values to StandardMessageCodec.
 */
@file:Suppress("UNCHECKED_CAST")

package com.telvodor.tracelet

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The host side of the Pigeon API that Dart calls (hostapi.md). Each method but requestStateFlush
 * answers through its callback, once; `Map` values are `Map<String, Any?>` and integers are `Long`.
 */
interface TraceletHostApi {
  // Tracking lifecycle
  fun ready(config: TlConfig, callback: (Result<TlState>) -> Unit)
  fun setConfig(config: TlConfig, callback: (Result<TlState>) -> Unit)
  /**
   * This is the only lifecycle call whose config may be null. resetHandler casts to TlConfig? and
   * passes a null through, while ready and setConfig cast to TlConfig, so a null there throws and
   * guard replies it as an error.
   */
  fun reset(config: TlConfig?, callback: (Result<TlState>) -> Unit)
  fun start(callback: (Result<TlState>) -> Unit)
  fun stop(callback: (Result<TlState>) -> Unit)
  /**
   * startGeofences and startPeriodic both answer the full TlState. The codec writes it as id 169
   * followed by its toList() fields, the same as every other method typed Result<TlState>.
   */
  fun startGeofences(callback: (Result<TlState>) -> Unit)
  fun startPeriodic(callback: (Result<TlState>) -> Unit)
  fun getState(callback: (Result<TlState>) -> Unit)
  fun changePace(isMoving: Boolean, callback: (Result<Boolean>) -> Unit)
  /**
   * This is the one method without a callback, so it has no reply dispatcher and no xxxReply
   * function. Its handler counts a normal return as success.
   */
  fun requestStateFlush()

  // Positions
  fun getCurrentPosition(options: TlCurrentPositionOptions, callback: (Result<TlLocation>) -> Unit)
  fun watchPosition(options: TlCurrentPositionOptions, callback: (Result<Long>) -> Unit)
  fun stopWatchPosition(watchId: Long, callback: (Result<Unit>) -> Unit)
  /**
   * A null location is a success, and send writes it exactly like the null that replaces a Unit
   * result, so on the wire it looks the same as a Unit method's reply.
   */
  fun getLastKnownLocation(callback: (Result<TlLocation?>) -> Unit)
  fun getOdometer(callback: (Result<Double>) -> Unit)
  fun setOdometer(value: Double, callback: (Result<Double>) -> Unit)
  fun getDeadReckoningState(callback: (Result<Map<String, Any?>?>) -> Unit)

  // Persistence
  fun getLocations(query: Map<String, Any?>?, callback: (Result<List<TlLocation>>) -> Unit)
  /**
   * The count is a plain Long, written by StandardMessageCodec's own number encoding, with no Tl
   * id involved.
   */
  fun getCount(callback: (Result<Long>) -> Unit)
  fun insertLocation(location: Map<String, Any?>, callback: (Result<String>) -> Unit)
  fun destroyLocations(callback: (Result<Unit>) -> Unit)
  fun destroyLocation(uuid: String, callback: (Result<Boolean>) -> Unit)
  fun destroySyncedLocations(callback: (Result<Long>) -> Unit)

  // Sync and HTTP
  fun sync(callback: (Result<List<TlLocation>>) -> Unit)
  /**
   * Type arguments are erased, so the handler only checks that the argument is a Map. A key or
   * value of another type from Dart reaches this method unchanged and fails, if at all, only where
   * it is read.
   */
  fun setDynamicHeaders(headers: Map<String, String>, callback: (Result<Unit>) -> Unit)
  fun setRouteContext(context: Map<String, Any?>, callback: (Result<Unit>) -> Unit)
  fun clearRouteContext(callback: (Result<Unit>) -> Unit)

  // Geofences
  fun addGeofence(geofence: TlGeofence, callback: (Result<Boolean>) -> Unit)
  fun addGeofences(geofences: List<TlGeofence>, callback: (Result<Boolean>) -> Unit)
  fun removeGeofence(identifier: String, callback: (Result<Boolean>) -> Unit)
  /**
   * identifiers may be null. removeGeofencesHandler passes a null straight to this method, and a
   * non-null list is checked only as a List, not element by element.
   */
  fun removeGeofences(identifiers: List<String>?, callback: (Result<Boolean>) -> Unit)
  fun getGeofences(callback: (Result<List<TlGeofence>>) -> Unit)
  fun getGeofence(identifier: String, callback: (Result<TlGeofence?>) -> Unit)
  fun geofenceExists(identifier: String, callback: (Result<Boolean>) -> Unit)

  // Privacy zones (maps with the keys of CorePrivacyZone)
  fun addPrivacyZone(zone: Map<String, Any?>, callback: (Result<Boolean>) -> Unit)
  fun addPrivacyZones(zones: List<Map<String, Any?>>, callback: (Result<Boolean>) -> Unit)
  fun removePrivacyZone(identifier: String, callback: (Result<Boolean>) -> Unit)
  fun removePrivacyZones(callback: (Result<Boolean>) -> Unit)
  fun getPrivacyZones(callback: (Result<List<Map<String, Any?>>>) -> Unit)

  // Audit trail
  fun verifyAuditTrail(callback: (Result<Map<String, Any?>>) -> Unit)
  fun getAuditProof(uuid: String, callback: (Result<Map<String, Any?>?>) -> Unit)

  // Logging
  fun log(level: String, message: String, callback: (Result<Unit>) -> Unit)
  fun getLog(callback: (Result<String>) -> Unit)
  fun destroyLog(callback: (Result<Boolean>) -> Unit)
  fun emailLog(email: String, callback: (Result<Boolean>) -> Unit)

  // Permissions and provider
  fun getPermissionStatus(callback: (Result<TlAuthorizationStatus>) -> Unit)
  fun requestPermission(callback: (Result<TlAuthorizationStatus>) -> Unit)
  fun getNotificationPermissionStatus(callback: (Result<TlNotificationAuthorizationStatus>) -> Unit)
  fun requestNotificationPermission(callback: (Result<TlNotificationAuthorizationStatus>) -> Unit)
  fun getMotionPermissionStatus(callback: (Result<TlMotionAuthorizationStatus>) -> Unit)
  fun requestMotionPermission(callback: (Result<TlMotionAuthorizationStatus>) -> Unit)
  fun requestTemporaryFullAccuracy(purposeKey: String, callback: (Result<Long>) -> Unit)
  fun getProviderState(callback: (Result<TlProviderChangeEvent>) -> Unit)

  // Scheduling and alarms
  fun startSchedule(callback: (Result<TlState>) -> Unit)
  fun stopSchedule(callback: (Result<TlState>) -> Unit)
  fun canScheduleExactAlarms(callback: (Result<Boolean>) -> Unit)
  fun openExactAlarmSettings(callback: (Result<Boolean>) -> Unit)

  // Background tasks
  fun startBackgroundTask(callback: (Result<Long>) -> Unit)
  fun stopBackgroundTask(taskId: Long, callback: (Result<Unit>) -> Unit)

  // Headless callbacks (raw Dart callback handles)
  fun registerHeadlessTask(callbackDispatcher: Long, callbackHandle: Long, callback: (Result<Boolean>) -> Unit)
  fun registerHeadlessHeadersCallback(callbackDispatcher: Long, callbackHandle: Long, callback: (Result<Boolean>) -> Unit)
  fun registerHeadlessSyncBodyBuilder(callbackDispatcher: Long, callbackHandle: Long, callback: (Result<Boolean>) -> Unit)

  // Device and settings
  fun getDeviceInfo(callback: (Result<Map<String, Any?>>) -> Unit)
  fun getSensors(callback: (Result<Map<String, Any?>>) -> Unit)
  fun isPowerSaveMode(callback: (Result<Boolean>) -> Unit)
  fun isIgnoringBatteryOptimizations(callback: (Result<Boolean>) -> Unit)
  fun showPowerManager(callback: (Result<Boolean>) -> Unit)
  fun openOemSettings(callback: (Result<Boolean>) -> Unit)
  fun requestSettings(action: String, callback: (Result<Map<String, Any?>?>) -> Unit)
  fun showSettings(action: String, callback: (Result<Boolean>) -> Unit)
  fun getSettingsHealth(callback: (Result<Map<String, Any?>>) -> Unit)

  // Attestation, encryption, other
  fun getAttestationToken(nonce: String, callback: (Result<String>) -> Unit)
  fun encryptDatabase(callback: (Result<Boolean>) -> Unit)
  fun isDatabaseEncrypted(callback: (Result<Boolean>) -> Unit)
  fun getCarbonReport(callback: (Result<Map<String, Any?>>) -> Unit)
  fun playSound(sound: String, callback: (Result<Boolean>) -> Unit)

  companion object {
    /** The codec of every host API and event channel. */
    val codec: MessageCodec<Any?> by lazy { TraceletApiPigeonCodec() }

    /**
     * Methods by case index of the handler dispatchers, the last one being the default branch
     * (SetupVoidDispatcher 15, the other two 29); they mirror the dispatchers' switches.
     */
    private val SETUP_VOID = listOf(
        "getSettingsHealth", "openOemSettings", "startPeriodic", "showPowerManager", "getLog",
        "destroyLog", "emailLog", "verifyAuditTrail", "getAuditProof", "addPrivacyZone",
        "addPrivacyZones", "removePrivacyZone", "removePrivacyZones", "getState", "getPrivacyZones",
        "isDatabaseEncrypted")
    // Position is the case number: setDynamicHeaders is 0 and getSensors 29. Inserting or moving a
    // name renumbers every entry after it, and those channels then reach different cases unless
    // the dispatcher's switch changes with it.
    private val VOID_HANDLER = listOf(
        "setDynamicHeaders", "setRouteContext", "clearRouteContext",
        "registerHeadlessHeadersCallback", "registerHeadlessSyncBodyBuilder", "getPermissionStatus",
        "requestPermission", "getNotificationPermissionStatus", "requestNotificationPermission",
        "canScheduleExactAlarms", "stop", "openExactAlarmSettings", "getMotionPermissionStatus",
        "requestMotionPermission", "requestTemporaryFullAccuracy", "isPowerSaveMode",
        "getProviderState", "getDeviceInfo", "log", "playSound", "isIgnoringBatteryOptimizations",
        "startGeofences", "requestSettings", "showSettings", "startSchedule", "stopSchedule",
        "registerHeadlessTask", "startBackgroundTask", "stopBackgroundTask", "getSensors")
    // Index 7 is requestStateFlush, the one method in any list without a callback. It is
    // registered exactly like the asynchronous methods around it.
    private val VOID_REQUEST = listOf(
        "encryptDatabase", "getAttestationToken", "getDeadReckoningState", "getCarbonReport",
        "setConfig", "reset", "stopWatchPosition", "requestStateFlush", "getLastKnownLocation",
        "watchPosition", "getCurrentPosition", "changePace", "getOdometer", "setOdometer",
        "addGeofence", "addGeofences", "removeGeofence", "removeGeofences", "ready", "getGeofences",
        "getGeofence", "geofenceExists", "getLocations", "getCount", "insertLocation",
        "destroyLocations", "destroySyncedLocations", "destroyLocation", "sync", "start")

    /**
     * Sets one channel `dev.flutter.pigeon.tracelet.TraceletHostApi.<method>` (then `.<suffix>`
     * when a suffix is given) per method, handled by the dispatcher that names it; a null api
     * clears them.
     */
    @JvmStatic
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: TraceletHostApi?, messageChannelSuffix: String = "") {
      // A non-empty suffix gets a leading dot: suffix "main" turns the ready channel into
      // dev.flutter.pigeon.tracelet.TraceletHostApi.ready.main. An empty suffix leaves the name
      // ending in .ready, with no trailing dot.
      val suffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      // Every channel is built with the shared codec. When api is null the let block is skipped,
      // so no dispatcher is built and setMessageHandler(null) removes any handler a previous setUp
      // left on that name.
      fun register(methods: List<String>, dispatcher: (TraceletHostApi, Int) -> BasicMessageChannel.MessageHandler<Any?>) {
        // index is the 0-based position in the list. A new dispatcher instance is created for each
        // channel, so no dispatcher is shared between methods.
        methods.forEachIndexed { index, method ->
          BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.tracelet.TraceletHostApi.$method$suffix", codec)
              .setMessageHandler(api?.let { dispatcher(it, index) })
        }
      }
      // As written, the three lists together name each of the 76 interface methods once (16 + 30 +
      // 30). A name in two lists would be registered twice on one channel, and the later
      // setMessageHandler would replace the earlier handler.
      register(SETUP_VOID, ::SetupVoidDispatcher)
      register(VOID_HANDLER, ::VoidHandlerDispatcher)
      register(VOID_REQUEST, ::VoidRequestDispatcher)
    }

    /** A reply dispatcher serves as the callback: it hands the boxed Result to `<method>Reply`. */
    private fun <T> asCallback(dispatcher: (Any?) -> Any?): (Result<T>) -> Unit =
        dispatcher as (Result<T>) -> Unit

    /** Arguments that fail to decode, or an api method that throws, reply the error. */
    private inline fun guard(reply: BasicMessageChannel.Reply<Any?>, call: () -> Unit) {
      // This try wraps the whole handler body. A failing cast of message or of an argument, a
      // missing list element, and anything the api throws before returning all become one error
      // reply instead of escaping into the channel. A failure that the api reports later through
      // its callback goes through send instead.
      try {
        call()
      } catch (exception: Throwable) {
        reply.reply(TraceletApiPigeonUtils.wrapError(exception))
      }
    }

    /** Replies [value], or [code, message, details] on failure; a Unit result replies [null]. */
    private fun send(reply: BasicMessageChannel.Reply<Any?>, result: Result<Any?>, unit: Boolean = false): Any? {
      // exceptionOrNull picks the branch: Result.failure(e) replies wrapError(e) whatever unit
      // says, and Result.success(v) replies wrapResult(v). For Unit methods, unit = true puts null
      // in place of kotlin.Unit, because StandardMessageCodec cannot write a Unit object and would
      // throw while encoding the reply.
      val error = result.exceptionOrNull()
      reply.reply(
          if (error != null) TraceletApiPigeonUtils.wrapError(error)
          else TraceletApiPigeonUtils.wrapResult(if (unit) null else result.getOrNull()))
      // The Unit value only gives the xxxReply functions their Any? result.
      return Unit
    }

    // Handlers: the arguments by position, the api called with the reply dispatcher as callback.

    // Tracking lifecycle

    fun readyHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      // A Dart call arrives as a List of positional arguments. message must be a List, and args[0]
      // must be a non-null TlConfig, already rebuilt by the codec from its id-148 record, or the
      // cast throws into guard.
      val args = message as List<Any?>
      // ResultDispatcher numbers run 0 to 14, and RequestDispatcher and ResponseDispatcher numbers
      // 0 to 29. Within each class every number appears in exactly one handler, but the same
      // number recurs across classes: 12 is changePace, setOdometer and
      // requestTemporaryFullAccuracy in the three. Class and number must therefore be changed
      // together.
      api.ready(args[0] as TlConfig, asCallback(ResultDispatcher(reply, 3)))
    }

    fun setConfigHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.setConfig(args[0] as TlConfig, asCallback(RequestDispatcher(reply, 10)))
    }

    fun resetHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // args[0] may be null here, but it must still be present: an empty list makes args[0] throw,
      // which guard replies as an error.
      api.reset(args[0] as TlConfig?, asCallback(ResponseDispatcher(reply, 1)))
    }

    fun startHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      // start takes no arguments, so message is never read, and a non-empty list from Dart is
      // ignored rather than rejected.
      api.start(asCallback(RequestDispatcher(reply, 21)))
    }

    fun stopHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.stop(asCallback(RequestDispatcher(reply, 0)))
    }

    fun startGeofencesHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.startGeofences(asCallback(RequestDispatcher(reply, 9)))
    }

    fun startPeriodicHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.startPeriodic(asCallback(ResponseDispatcher(reply, 6)))
    }

    fun getStateHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      // getState sits at index 13 of SETUP_VOID but replies through ResponseDispatcher 16. The
      // channel position and the reply number are separate numberings, and the reply class does
      // not follow the handler list: ready, which is in VOID_REQUEST, uses ResultDispatcher.
      api.getState(asCallback(ResponseDispatcher(reply, 16)))
    }

    fun changePaceHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // The cast to Boolean rejects null and any non-Boolean, and the Boolean the callback answers
      // is sent back as is.
      api.changePace(args[0] as Boolean, asCallback(ResultDispatcher(reply, 12)))
    }



    /** The one synchronous method: replies at once, null on success, the error if it throws. */
    fun requestStateFlushHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
      // This handler is not wrapped in guard and never reads message. It replies exactly once on
      // either path before it returns, since there is no callback to reply later.
      reply.reply(
          try {
            api.requestStateFlush()
            TraceletApiPigeonUtils.wrapResult(null)
          } catch (exception: Throwable) {
            TraceletApiPigeonUtils.wrapError(exception)
          })
    }

    // Positions

    fun getCurrentPositionHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // getCurrentPosition and watchPosition decode the same TlCurrentPositionOptions record (id
      // 170). Only the answer differs: a TlLocation (id 164) here, a Long from watchPosition.
      api.getCurrentPosition(args[0] as TlCurrentPositionOptions, asCallback(RequestDispatcher(reply, 5)))
    }

    fun watchPositionHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.watchPosition(args[0] as TlCurrentPositionOptions, asCallback(RequestDispatcher(reply, 25)))
    }

    fun stopWatchPositionHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // The id must arrive as a Long. Any other type, including null, fails the cast, and guard
      // replies the error.
      api.stopWatchPosition(args[0] as Long, asCallback(ResponseDispatcher(reply, 3)))
    }

    fun getLastKnownLocationHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getLastKnownLocation(asCallback(ResultDispatcher(reply, 1)))
    }

    fun getOdometerHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getOdometer(asCallback(ResponseDispatcher(reply, 11)))
    }

    fun setOdometerHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.setOdometer(args[0] as Double, asCallback(RequestDispatcher(reply, 12)))
    }

    fun getDeadReckoningStateHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getDeadReckoningState(asCallback(ResponseDispatcher(reply, 8)))
    }


    // Persistence

    fun getLocationsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // query may be null. A non-null query is checked only as a Map, and its keys and values
      // reach getLocations unchecked.
      api.getLocations(args[0] as Map<String, Any?>?, asCallback(RequestDispatcher(reply, 11)))
    }

    fun getCountHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getCount(asCallback(ResultDispatcher(reply, 14)))
    }

    fun insertLocationHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // Unlike addGeofence, the location arrives as a plain Map rather than a Tl record, so no
      // field is checked here. The String the callback answers is sent back unchanged.
      api.insertLocation(args[0] as Map<String, Any?>, asCallback(RequestDispatcher(reply, 19)))
    }

    fun destroyLocationsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.destroyLocations(asCallback(RequestDispatcher(reply, 15)))
    }

    fun destroyLocationHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.destroyLocation(args[0] as String, asCallback(ResponseDispatcher(reply, 4)))
    }

    fun destroySyncedLocationsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.destroySyncedLocations(asCallback(ResponseDispatcher(reply, 29)))
    }


    // Sync and HTTP

    fun syncHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      // sync answers with a list of TlLocation. When the reply is encoded, each element is written
      // with its own id, 164.
      api.sync(asCallback(RequestDispatcher(reply, 27)))
    }

    fun setDynamicHeadersHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.setDynamicHeaders(args[0] as Map<String, String>, asCallback(ResponseDispatcher(reply, 26)))
    }

    fun setRouteContextHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.setRouteContext(args[0] as Map<String, Any?>, asCallback(ResponseDispatcher(reply, 17)))
    }

    fun clearRouteContextHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.clearRouteContext(asCallback(ResultDispatcher(reply, 9)))
    }


    // Geofences

    fun addGeofenceHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // A single TlGeofence, rebuilt by the codec from id 171, is cast non-null, so a null from
      // Dart fails before the api is called.
      api.addGeofence(args[0] as TlGeofence, asCallback(RequestDispatcher(reply, 24)))
    }

    fun addGeofencesHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // The cast checks only that the argument is a List. Elements sent as TlGeofence records are
      // already rebuilt by the codec, and any other element surfaces only when the api reads it.
      api.addGeofences(args[0] as List<TlGeofence>, asCallback(ResultDispatcher(reply, 13)))
    }

    fun removeGeofenceHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.removeGeofence(args[0] as String, asCallback(RequestDispatcher(reply, 26)))
    }

    fun removeGeofencesHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.removeGeofences(args[0] as List<String>?, asCallback(ResponseDispatcher(reply, 5)))
    }

    fun getGeofencesHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getGeofences(asCallback(RequestDispatcher(reply, 17)))
    }

    fun getGeofenceHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.getGeofence(args[0] as String, asCallback(RequestDispatcher(reply, 4)))
    }

    fun geofenceExistsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.geofenceExists(args[0] as String, asCallback(RequestDispatcher(reply, 8)))
    }


    // Privacy zones (maps with the keys of CorePrivacyZone)

    fun addPrivacyZoneHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // Privacy zones travel as plain maps, not Tl records, so only the Map type is checked.
      // addPrivacyZones likewise checks only that its argument is a List.
      api.addPrivacyZone(args[0] as Map<String, Any?>, asCallback(ResponseDispatcher(reply, 20)))
    }

    fun addPrivacyZonesHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.addPrivacyZones(args[0] as List<Map<String, Any?>>, asCallback(RequestDispatcher(reply, 28)))
    }

    fun removePrivacyZoneHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.removePrivacyZone(args[0] as String, asCallback(RequestDispatcher(reply, 1)))
    }

    fun removePrivacyZonesHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.removePrivacyZones(asCallback(ResultDispatcher(reply, 7)))
    }

    fun getPrivacyZonesHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getPrivacyZones(asCallback(RequestDispatcher(reply, 23)))
    }


    // Audit trail

    fun verifyAuditTrailHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.verifyAuditTrail(asCallback(RequestDispatcher(reply, 7)))
    }

    fun getAuditProofHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // The uuid is cast to a non-null String. The answer may be null, which send writes as an
      // ordinary null success.
      api.getAuditProof(args[0] as String, asCallback(ResponseDispatcher(reply, 19)))
    }


    // Logging

    fun logHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // There are two arguments, level then message, both non-null Strings. Since both casts are
      // to String, swapped arguments from Dart pass here unnoticed.
      api.log(args[0] as String, args[1] as String, asCallback(ResultDispatcher(reply, 2)))
    }

    fun getLogHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getLog(asCallback(ResponseDispatcher(reply, 10)))
    }

    fun destroyLogHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.destroyLog(asCallback(RequestDispatcher(reply, 20)))
    }

    fun emailLogHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.emailLog(args[0] as String, asCallback(ResponseDispatcher(reply, 22)))
    }


    // Permissions and provider

    fun getPermissionStatusHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getPermissionStatus(asCallback(ResponseDispatcher(reply, 27)))
    }

    fun requestPermissionHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.requestPermission(asCallback(ResponseDispatcher(reply, 21)))
    }

    fun getNotificationPermissionStatusHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getNotificationPermissionStatus(asCallback(ResultDispatcher(reply, 10)))
    }

    fun requestNotificationPermissionHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.requestNotificationPermission(asCallback(ResponseDispatcher(reply, 23)))
    }

    fun getMotionPermissionStatusHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getMotionPermissionStatus(asCallback(RequestDispatcher(reply, 13)))
    }

    fun requestMotionPermissionHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.requestMotionPermission(asCallback(ResponseDispatcher(reply, 2)))
    }

    fun requestTemporaryFullAccuracyHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // This call takes a String and answers a Long, unlike the other permission calls, which take
      // nothing and answer a status enum.
      api.requestTemporaryFullAccuracy(args[0] as String, asCallback(ResponseDispatcher(reply, 12)))
    }

    fun getProviderStateHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getProviderState(asCallback(ResponseDispatcher(reply, 9)))
    }


    // Scheduling and alarms

    fun startScheduleHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.startSchedule(asCallback(ResponseDispatcher(reply, 28)))
    }

    fun stopScheduleHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.stopSchedule(asCallback(RequestDispatcher(reply, 18)))
    }

    fun canScheduleExactAlarmsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.canScheduleExactAlarms(asCallback(RequestDispatcher(reply, 3)))
    }

    fun openExactAlarmSettingsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.openExactAlarmSettings(asCallback(ResponseDispatcher(reply, 25)))
    }


    // Background tasks

    fun startBackgroundTaskHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.startBackgroundTask(asCallback(ResultDispatcher(reply, 6)))
    }

    fun stopBackgroundTaskHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.stopBackgroundTask(args[0] as Long, asCallback(ResponseDispatcher(reply, 15)))
    }


    // Headless callbacks (raw Dart callback handles)

    fun registerHeadlessTaskHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.registerHeadlessTask(args[0] as Long, args[1] as Long, asCallback(RequestDispatcher(reply, 6)))
    }

    fun registerHeadlessHeadersCallbackHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.registerHeadlessHeadersCallback(args[0] as Long, args[1] as Long, asCallback(ResponseDispatcher(reply, 18)))
    }

    fun registerHeadlessSyncBodyBuilderHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.registerHeadlessSyncBodyBuilder(args[0] as Long, args[1] as Long, asCallback(ResultDispatcher(reply, 8)))
    }


    // Device and settings

    fun getDeviceInfoHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getDeviceInfo(asCallback(ResultDispatcher(reply, 0)))
    }

    fun getSensorsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getSensors(asCallback(ResultDispatcher(reply, 11)))
    }

    fun isPowerSaveModeHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.isPowerSaveMode(asCallback(ResponseDispatcher(reply, 7)))
    }

    fun isIgnoringBatteryOptimizationsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.isIgnoringBatteryOptimizations(asCallback(RequestDispatcher(reply, 29)))
    }

    fun showPowerManagerHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.showPowerManager(asCallback(ResponseDispatcher(reply, 13)))
    }

    fun openOemSettingsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.openOemSettings(asCallback(RequestDispatcher(reply, 2)))
    }

    fun requestSettingsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      // requestSettings answers an optional map, while showSettings answers a Boolean for the same
      // kind of action String. Both casts reject a null action before the api is called.
      api.requestSettings(args[0] as String, asCallback(RequestDispatcher(reply, 16)))
    }

    fun showSettingsHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.showSettings(args[0] as String, asCallback(ResponseDispatcher(reply, 24)))
    }

    fun getSettingsHealthHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getSettingsHealth(asCallback(ResultDispatcher(reply, 4)))
    }


    // Attestation, encryption, other

    fun getAttestationTokenHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.getAttestationToken(args[0] as String, asCallback(ResponseDispatcher(reply, 0)))
    }

    fun encryptDatabaseHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.encryptDatabase(asCallback(RequestDispatcher(reply, 22)))
    }

    fun isDatabaseEncryptedHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.isDatabaseEncrypted(asCallback(ResponseDispatcher(reply, 14)))
    }

    fun getCarbonReportHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      api.getCarbonReport(asCallback(ResultDispatcher(reply, 5)))
    }

    fun playSoundHandler(api: TraceletHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = guard(reply) {
      val args = message as List<Any?>
      api.playSound(args[0] as String, asCallback(RequestDispatcher(reply, 14)))
    }

    // Replies, called by the reply dispatchers with the boxed kotlin.Result: the parameter is Any?
    // and the return Any? (Unit), hostapi.md traps 2 and 3.

    fun readyReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    // Each xxxReply casts to the Result type its interface callback declares. Erasure means the
    // cast checks only that result is a Result, so a wrong type argument is not caught here and
    // goes on to the codec.
    fun setConfigReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun resetReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun startReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun stopReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun startGeofencesReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun startPeriodicReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun getStateReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun changePaceReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun getCurrentPositionReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlLocation>)
    fun watchPositionReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Long>)
    // Seven replies pass unit = true, one for each Result<Unit> callback in the interface:
    // stopWatchPosition, destroyLocations, setDynamicHeaders, setRouteContext, clearRouteContext,
    // log and stopBackgroundTask.
    fun stopWatchPositionReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Unit>, unit = true)
    fun getLastKnownLocationReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlLocation?>)
    fun getOdometerReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Double>)
    fun setOdometerReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Double>)
    // A null map is replied as a success holding null. Only a failed Result becomes an error
    // reply.
    fun getDeadReckoningStateReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Map<String, Any?>?>)
    fun getLocationsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<List<TlLocation>>)
    fun getCountReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Long>)
    fun insertLocationReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<String>)
    fun destroyLocationsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Unit>, unit = true)
    fun destroyLocationReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun destroySyncedLocationsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Long>)
    fun syncReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<List<TlLocation>>)
    fun setDynamicHeadersReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Unit>, unit = true)
    fun setRouteContextReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Unit>, unit = true)
    fun clearRouteContextReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Unit>, unit = true)
    fun addGeofenceReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun addGeofencesReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun removeGeofenceReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun removeGeofencesReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun getGeofencesReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<List<TlGeofence>>)
    fun getGeofenceReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlGeofence?>)
    fun geofenceExistsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun addPrivacyZoneReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun addPrivacyZonesReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun removePrivacyZoneReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun removePrivacyZonesReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun getPrivacyZonesReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<List<Map<String, Any?>>>)
    // A plain map goes to StandardMessageCodec, which writes each key and value back through this
    // codec's writeValue, so a Tl value stored inside the map still gets its id.
    fun verifyAuditTrailReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Map<String, Any?>>)
    fun getAuditProofReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Map<String, Any?>?>)
    fun logReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Unit>, unit = true)
    fun getLogReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<String>)
    fun destroyLogReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun emailLogReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    // The status enum is not converted here. The codec writes its id and then its raw code as a
    // Long.
    fun getPermissionStatusReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlAuthorizationStatus>)
    fun requestPermissionReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlAuthorizationStatus>)
    fun getNotificationPermissionStatusReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlNotificationAuthorizationStatus>)
    fun requestNotificationPermissionReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlNotificationAuthorizationStatus>)
    fun getMotionPermissionStatusReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlMotionAuthorizationStatus>)
    fun requestMotionPermissionReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlMotionAuthorizationStatus>)
    fun requestTemporaryFullAccuracyReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Long>)
    // The event record is written as id 179 followed by its toList() fields.
    fun getProviderStateReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlProviderChangeEvent>)
    fun startScheduleReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun stopScheduleReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<TlState>)
    fun canScheduleExactAlarmsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun openExactAlarmSettingsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun startBackgroundTaskReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Long>)
    fun stopBackgroundTaskReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Unit>, unit = true)
    fun registerHeadlessTaskReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun registerHeadlessHeadersCallbackReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun registerHeadlessSyncBodyBuilderReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun getDeviceInfoReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Map<String, Any?>>)
    fun getSensorsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Map<String, Any?>>)
    fun isPowerSaveModeReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun isIgnoringBatteryOptimizationsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun showPowerManagerReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun openOemSettingsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun requestSettingsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Map<String, Any?>?>)
    fun showSettingsReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun getSettingsHealthReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Map<String, Any?>>)
    fun getAttestationTokenReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<String>)
    fun encryptDatabaseReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun isDatabaseEncryptedReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
    fun getCarbonReportReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Map<String, Any?>>)
    // There is one xxxReply per callback-taking method, 75 in all. requestStateFlush has none
    // because its handler replies itself.
    fun playSoundReply(reply: BasicMessageChannel.Reply<Any?>, result: Any?): Any? =
        send(reply, result as Result<Boolean>)
  }
}

/**
 * One registered codec type: its class, what is written after its id (an enum's raw code as a
 * Long, as Dart's int; a class's toList()) and how the value read back becomes the type again.
 */
private class PigeonType(val type: Class<*>, val write: (Any) -> Any?, val read: (Any) -> Any?)

/**
 * Enum codes cross the wire as Long and are read back through Number, so an Integer or a Long both
 * decode. toInt keeps the low 32 bits, and ofRaw gives null for an unknown code: for
 * TlSpeedMotionState, code 2 reads as STATIONARY and 3 as null.
 */
private inline fun <reified E : Any> enumType(crossinline raw: (E) -> Int, crossinline ofRaw: (Int) -> E?) =
    PigeonType(E::class.java, { raw(it as E).toLong() }, { ofRaw((it as Number).toInt()) })

/**
 * Records are written as their toList() and must be read back as a List. Any other value fails the
 * cast inside read and throws while the message is decoded.
 */
private inline fun <reified C : Any> classType(crossinline toList: (C) -> List<Any?>, crossinline fromList: (List<Any?>) -> C) =
    PigeonType(C::class.java, { toList(it as C) }, { fromList(it as List<Any?>) })

/**
 * The standard codec plus the 52 Tl types, ids from 129 in this order: the 19 enums, then the 33
 * classes (hostapi.md 5). Nested Tl values go through the same codec.
 */
private class TraceletApiPigeonCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    // type is a signed byte, so the mask is needed: id 129 arrives as -127 and becomes 129 again,
    // index 0. Ids 129 to 180 select TYPES[0..51], for example 148 is TlConfig. Ids below 129 give
    // a negative index and ids above 180 one past the end, and getOrNull sends both cases to
    // StandardMessageCodec.
    val entry = TYPES.getOrNull((type.toInt() and 0xff) - FIRST_ID) ?: return super.readValueOfType(type, buffer)
    // The payload after the id is read with this same codec, so nested ids are handled
    // recursively. A null payload returns null without calling read.
    return readValue(buffer)?.let { entry.read(it) }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    // Lookup is by exact runtime class, so only instances of the registered classes themselves get
    // an id. null and every other value, subclasses included, go to StandardMessageCodec.
    val index = value?.let { INDEX[it.javaClass] } ?: return super.writeValue(stream, value)
    // write(int) keeps only the low 8 bits, so ids fit while TYPES has at most 127 entries (129 +
    // 126 = 255). The current 52 entries use 129 to 180.
    stream.write(FIRST_ID + index)
    // The payload follows the id through this same method: an enum's Long code goes to the
    // standard writer, and a record's list is written element by element.
    writeValue(stream, TYPES[index].write(value))
  }

  private companion object {
    /**
     * readValueOfType leaves ids below this value to StandardMessageCodec's own types.
     */
    const val FIRST_ID = 129

    /**
     * An entry's position is its wire id minus 129: TlAuthorizationRequest is 129,
     * TlSpeedMotionState 146, TlConfig 148 and TlSpeedMotionEvent 180. Inserting or moving an
     * entry shifts the id of every type after it.
     */
    val TYPES = listOf(
        enumType<TlAuthorizationRequest>({ it.raw }, { TlAuthorizationRequest.ofRaw(it) }),
        enumType<TlAuthorizationStatus>({ it.raw }, { TlAuthorizationStatus.ofRaw(it) }),
        enumType<TlDesiredAccuracy>({ it.raw }, { TlDesiredAccuracy.ofRaw(it) }),
        enumType<TlGeofenceAction>({ it.raw }, { TlGeofenceAction.ofRaw(it) }),
        enumType<TlHashAlgorithm>({ it.raw }, { TlHashAlgorithm.ofRaw(it) }),
        enumType<TlHttpMethod>({ it.raw }, { TlHttpMethod.ofRaw(it) }),
        enumType<TlIosActivityType>({ it.raw }, { TlIosActivityType.ofRaw(it) }),
        enumType<TlLocationActivityType>({ it.raw }, { TlLocationActivityType.ofRaw(it) }),
        enumType<TlLocationFilterPolicy>({ it.raw }, { TlLocationFilterPolicy.ofRaw(it) }),
        enumType<TlLocationOrderDirection>({ it.raw }, { TlLocationOrderDirection.ofRaw(it) }),
        enumType<TlLogLevel>({ it.raw }, { TlLogLevel.ofRaw(it) }),
        enumType<TlMotionAuthorizationStatus>({ it.raw }, { TlMotionAuthorizationStatus.ofRaw(it) }),
        enumType<TlMotionDetectionMode>({ it.raw }, { TlMotionDetectionMode.ofRaw(it) }),
        enumType<TlNotificationAuthorizationStatus>({ it.raw }, { TlNotificationAuthorizationStatus.ofRaw(it) }),
        enumType<TlNotificationPriority>({ it.raw }, { TlNotificationPriority.ofRaw(it) }),
        enumType<TlPersistMode>({ it.raw }, { TlPersistMode.ofRaw(it) }),
        enumType<TlTrackingMode>({ it.raw }, { TlTrackingMode.ofRaw(it) }),
        enumType<TlSpeedMotionState>({ it.raw }, { TlSpeedMotionState.ofRaw(it) }),
        enumType<TlStationaryTrackingMode>({ it.raw }, { TlStationaryTrackingMode.ofRaw(it) }),
        classType<TlConfig>({ it.toList() }, { TlConfig.fromList(it) }),
        classType<TlGeoConfig>({ it.toList() }, { TlGeoConfig.fromList(it) }),
        classType<TlLocationFilter>({ it.toList() }, { TlLocationFilter.fromList(it) }),
        classType<TlAppConfig>({ it.toList() }, { TlAppConfig.fromList(it) }),
        classType<TlAndroidConfig>({ it.toList() }, { TlAndroidConfig.fromList(it) }),
        classType<TlForegroundServiceConfig>({ it.toList() }, { TlForegroundServiceConfig.fromList(it) }),
        classType<TlIosConfig>({ it.toList() }, { TlIosConfig.fromList(it) }),
        classType<TlHttpConfig>({ it.toList() }, { TlHttpConfig.fromList(it) }),
        classType<TlLoggerConfig>({ it.toList() }, { TlLoggerConfig.fromList(it) }),
        classType<TlMotionConfig>({ it.toList() }, { TlMotionConfig.fromList(it) }),
        classType<TlGeofenceConfig>({ it.toList() }, { TlGeofenceConfig.fromList(it) }),
        classType<TlPersistenceConfig>({ it.toList() }, { TlPersistenceConfig.fromList(it) }),
        classType<TlAuditConfig>({ it.toList() }, { TlAuditConfig.fromList(it) }),
        classType<TlPrivacyZoneConfig>({ it.toList() }, { TlPrivacyZoneConfig.fromList(it) }),
        classType<TlSecurityConfig>({ it.toList() }, { TlSecurityConfig.fromList(it) }),
        classType<TlAttestationConfig>({ it.toList() }, { TlAttestationConfig.fromList(it) }),
        classType<TlLocation>({ it.toList() }, { TlLocation.fromList(it) }),
        classType<TlCoords>({ it.toList() }, { TlCoords.fromList(it) }),
        classType<TlBattery>({ it.toList() }, { TlBattery.fromList(it) }),
        classType<TlActivity>({ it.toList() }, { TlActivity.fromList(it) }),
        classType<TlAddress>({ it.toList() }, { TlAddress.fromList(it) }),
        classType<TlState>({ it.toList() }, { TlState.fromList(it) }),
        classType<TlCurrentPositionOptions>({ it.toList() }, { TlCurrentPositionOptions.fromList(it) }),
        classType<TlGeofence>({ it.toList() }, { TlGeofence.fromList(it) }),
        classType<TlActivityChangeEvent>({ it.toList() }, { TlActivityChangeEvent.fromList(it) }),
        classType<TlAuthorizationEvent>({ it.toList() }, { TlAuthorizationEvent.fromList(it) }),
        classType<TlConnectivityChangeEvent>({ it.toList() }, { TlConnectivityChangeEvent.fromList(it) }),
        classType<TlGeofenceEvent>({ it.toList() }, { TlGeofenceEvent.fromList(it) }),
        classType<TlGeofencesChangeEvent>({ it.toList() }, { TlGeofencesChangeEvent.fromList(it) }),
        classType<TlHeartbeatEvent>({ it.toList() }, { TlHeartbeatEvent.fromList(it) }),
        classType<TlHttpEvent>({ it.toList() }, { TlHttpEvent.fromList(it) }),
        classType<TlProviderChangeEvent>({ it.toList() }, { TlProviderChangeEvent.fromList(it) }),
        classType<TlSpeedMotionEvent>({ it.toList() }, { TlSpeedMotionEvent.fromList(it) }),
    )

    /**
     * INDEX is the reverse of TYPES, used by writeValue. associate keeps the last index, so a
     * class listed twice would be written with its later id while reads still accepted both.
     */
    val INDEX: Map<Class<*>, Int> = TYPES.withIndex().associate { it.value.type to it.index }
  }
}
