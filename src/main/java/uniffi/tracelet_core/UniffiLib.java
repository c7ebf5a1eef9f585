/*
 * Exposes the native tracelet_core library to Java through JNA direct mapping: the static block
 * binds each native method declared here to the library symbol of the same name, so every call
 * below goes straight into native code with no Java wrapper in between. Native objects are reached
 * through long handles: a constructor entry returns one, method entries take it as their first
 * argument, clone entries yield another, and free entries release it, after which that handle is
 * not to be used again. Structured arguments and results cross as RustBuffer structs passed by
 * value, and most entries take a UniffiRustCallStatus last, which the native side fills in to
 * report how the call ended. The remaining entries manage RustBuffer memory and drive native
 * futures, and a lazily built UniffiCleaner is shared through the single INSTANCE.
 */
package uniffi.tracelet_core;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.sun.jna.Native;

/**
 * Java JNA definitions.
 */
public final class UniffiLib {
  /**
   * The one instance callers use to reach the native entries. The constructor is private, so no
   * other class can create a second object. It is built before the static block runs because
   * static initialisers run in textual order, but building it calls no native method, so the
   * library need not be loaded yet.
   */
  public static final UniffiLib INSTANCE = new UniffiLib();

  /**
   * Keeps the cleaner behind a Kotlin Lazy, so createCleaner runs on the first getCLEANER call
   * rather than at class load. Kotlin's default lazy mode is synchronized, so two threads calling
   * getCLEANER at once for the first time still end up sharing one cleaner.
   */
  private static final Lazy CLEANER$delegate = LazyKt.lazy(UniffiLib::createCleaner);

  static {
    // Binds every native method of this class to the library whose name findLibraryName returns
    // for "tracelet_core". If the library cannot be loaded, this throws during class
    // initialisation, and the class then cannot be used at all. JNA binds by symbol name only and
    // does not check argument types, so each declaration below must match its native signature
    // exactly.
    Native.register(UniffiLib.class, Tracelet_coreKt.findLibraryName("tracelet_core"));
  }

  /**
   * The body the lazy delegate runs once. It gets the cleaner from Tracelet_coreKt.create, given
   * the UniffiCleaner companion.
   */
  private static final UniffiCleaner CLEANER_delegate$lambda$0() {
    return Tracelet_coreKt.create(UniffiCleaner.COMPANION);
  }

  /**
   * Serves as the initialiser of the lazy delegate. Calling it directly builds a new cleaner on
   * each call instead of returning the shared one from getCLEANER.
   */
  public static UniffiCleaner createCleaner() {
    return CLEANER_delegate$lambda$0();
  }

  /**
   * Does no work. Native binding happens once per class in the static block, not once per object.
   */
  private UniffiLib() {
  }

  /**
   * Returns the shared cleaner and creates it on the first call. The cast is needed because the
   * Lazy field is declared without a type argument.
   */
  public final UniffiCleaner getCLEANER() {
    return (UniffiCleaner)CLEANER$delegate.getValue();
  }

  /**
   * Each clone entry takes an existing handle and returns a long for the same kind of native
   * object. The returned handle has its own lifetime and needs its own free call, separate from
   * the original handle's.
   */
  public final native long uniffi_tracelet_core_fn_clone_adaptivesamplingengine(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_audittrailengine(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_batterybudgetengine(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_databasemanager(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_enginestate(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_eventdispatcher(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_geofenceevaluator(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_kalmanlocationfilter(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_locationprocessor(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_privacyzoneevaluator(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_scheduleparser(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_smartmotioncoordinator(long handle, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_clone_tripmanager(long handle, UniffiRustCallStatus status);

  /**
   * Constructor entries return the new object's handle as a long. Plain doubles and ints are
   * passed by value, as they are.
   */
  public final native long uniffi_tracelet_core_fn_constructor_adaptivesamplingengine_new(double first, double second,
      UniffiRustCallStatus status);

  /**
   * Marking a RustBuffer as ByValue makes JNA pass the struct itself rather than a pointer to it.
   * The int sits between the two buffers in the native argument order, so the arguments must stay
   * in exactly this order.
   */
  public final native long uniffi_tracelet_core_fn_constructor_audittrailengine_new(RustBuffer.ByValue firstBuffer,
      int number, RustBuffer.ByValue secondBuffer, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_batterybudgetengine_new(double first, double second,
      int number, RustBuffer.ByValue buffer, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_databasemanager_new(RustBuffer.ByValue buffer,
      UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_enginestate_new(UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_eventdispatcher_new(long firstHandle, long secondHandle,
      UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_geofenceevaluator_new(UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_kalmanlocationfilter_new(UniffiRustCallStatus status);

  /**
   * Direct mapping matches arguments by position and type only. If two doubles or two ints were
   * swapped here, the call would still link and run, but the native side would get the wrong
   * values. The byte parameters carry flags.
   */
  public final native long uniffi_tracelet_core_fn_constructor_locationprocessor_new(double firstDouble,
      byte firstFlag, double secondDouble, byte secondFlag, int firstInt, int secondInt, int thirdInt, int fourthInt,
      byte thirdFlag, int fifthInt, byte fourthFlag, double thirdDouble, int sixthInt, UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_privacyzoneevaluator_new(UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_scheduleparser_new(UniffiRustCallStatus status);

  /**
   * Flags cross as a byte rather than a Java boolean, so callers turn their boolean into a byte
   * before the call, and a returned byte back into a boolean after it.
   */
  public final native long uniffi_tracelet_core_fn_constructor_smartmotioncoordinator_new(byte flag,
      UniffiRustCallStatus status);

  public final native long uniffi_tracelet_core_fn_constructor_tripmanager_new(UniffiRustCallStatus status);

  /**
   * Each free entry releases the native object behind a handle. Once it returns, that handle no
   * longer names a live object, so it must not go to any method, clone or free entry again. Unlike
   * the future free entries, these still report through a status.
   */
  public final native void uniffi_tracelet_core_fn_free_adaptivesamplingengine(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_audittrailengine(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_batterybudgetengine(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_databasemanager(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_enginestate(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_eventdispatcher(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_geofenceevaluator(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_kalmanlocationfilter(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_locationprocessor(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_privacyzoneevaluator(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_scheduleparser(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_smartmotioncoordinator(long handle, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_free_tripmanager(long handle, UniffiRustCallStatus status);

  /**
   * Top-level function entries take no handle. A RustBuffer returned from native code belongs to
   * the caller, who reads it and then releases it with ffi_tracelet_core_rustbuffer_free.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_func_build_canonical_string(
      RustBuffer.ByValue firstBuffer, int number, RustBuffer.ByValue secondBuffer, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_func_compute_genesis_hash(RustBuffer.ByValue buffer,
      UniffiRustCallStatus status);

  /**
   * Plain doubles go in and a double comes out, so this call allocates no buffer and there is
   * nothing to free afterwards.
   */
  public final native double uniffi_tracelet_core_fn_func_haversine(double lat1, double lon1, double lat2, double lon2,
      UniffiRustCallStatus status);

  /**
   * The result comes back as a byte rather than a boolean. The polygon goes in as a serialised
   * RustBuffer, passed by value.
   */
  public final native byte uniffi_tracelet_core_fn_func_is_point_in_polygon(double latitude, double longitude,
      RustBuffer.ByValue polygon, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_func_sha256(RustBuffer.ByValue input,
      UniffiRustCallStatus status);

  /**
   * Method entries take the object handle first, then their own arguments, then the status. The
   * returned buffer must be decoded and then freed by the caller.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_adaptivesamplingengine_compute(long handle,
      RustBuffer.ByValue input, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_audittrailengine_generate_next_hash(long handle,
      RustBuffer.ByValue input, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_audittrailengine_reset_state(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_audittrailengine_verify_chain(long handle,
      RustBuffer.ByValue input, UniffiRustCallStatus status);

  /**
   * The result comes back as a signed Java int, with no buffer to free.
   */
  public final native int uniffi_tracelet_core_fn_method_batterybudgetengine_accuracy_index(long handle,
      UniffiRustCallStatus status);

  public final native double uniffi_tracelet_core_fn_method_batterybudgetengine_distance_filter(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_batterybudgetengine_periodic_interval(
      long handle, UniffiRustCallStatus status);

  /**
   * The double and the long are passed unchanged. JNA does no unit conversion, so the caller must
   * supply values in whatever units the native side works in.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_batterybudgetengine_process_sample(long handle,
      double value, long time, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_batterybudgetengine_reset(long handle,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_audit_trail(long handle,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_geofences(long handle,
      UniffiRustCallStatus status);

  /**
   * The id is a 64-bit long passed directly, so it needs no buffer encoding.
   */
  public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_locations_up_to(long handle, long id,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_logs(long handle,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_clear_privacy_zones(long handle,
      UniffiRustCallStatus status);

  /**
   * The payload goes in as a by-value RustBuffer, and the result comes back as a new buffer that
   * the caller owns and frees.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_decrypt_payload(long handle,
      RustBuffer.ByValue payload, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_delete_geofence(long handle,
      RustBuffer.ByValue identifier, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_delete_privacy_zone(long handle,
      RustBuffer.ByValue identifier, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_destroy_location(long handle, long id,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_destroy_locations(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_encrypt_payload(long handle,
      RustBuffer.ByValue payload, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_audit_trail(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_geofences(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_location_for_audit(
      long handle, RustBuffer.ByValue input, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_locations_batch(long handle,
      RustBuffer.ByValue input, UniffiRustCallStatus status);

  /**
   * The count comes back as a signed 32-bit Java int, not as a buffer.
   */
  public final native int uniffi_tracelet_core_fn_method_databasemanager_get_locations_count(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_logs(long handle, int limit,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_databasemanager_get_privacy_zones(long handle,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_insert_audit_trail(long handle,
      RustBuffer.ByValue firstBuffer, RustBuffer.ByValue secondBuffer, RustBuffer.ByValue thirdBuffer, int number,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_insert_geofence(long handle,
      RustBuffer.ByValue identifier, double latitude, double longitude, double radius, RustBuffer.ByValue firstBuffer,
      RustBuffer.ByValue secondBuffer, UniffiRustCallStatus status);

  /**
   * This entry returns a long, unlike the other insert entries here, which all return void. Like
   * the processor constructor, it mixes buffers, doubles and byte flags, so the order must stay
   * exactly as declared.
   */
  public final native long uniffi_tracelet_core_fn_method_databasemanager_insert_location(long handle,
      RustBuffer.ByValue firstBuffer, double firstDouble, double secondDouble, double thirdDouble, double fourthDouble,
      double fifthDouble, double sixthDouble, byte firstFlag, byte secondFlag, RustBuffer.ByValue secondBuffer,
      RustBuffer.ByValue thirdBuffer, RustBuffer.ByValue fourthBuffer, RustBuffer.ByValue fifthBuffer,
      RustBuffer.ByValue sixthBuffer, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_insert_log(long handle,
      RustBuffer.ByValue firstBuffer, RustBuffer.ByValue secondBuffer, RustBuffer.ByValue thirdBuffer,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_databasemanager_insert_privacy_zone(long handle,
      RustBuffer.ByValue identifier, double latitude, double longitude, double radius, int number, double value,
      UniffiRustCallStatus status);

  public final native byte uniffi_tracelet_core_fn_method_databasemanager_is_empty(long handle,
      UniffiRustCallStatus status);

  /**
   * The key is passed as a by-value RustBuffer, like the other byte payloads here.
   */
  public final native void uniffi_tracelet_core_fn_method_databasemanager_set_encryption_key(long handle,
      RustBuffer.ByValue key, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_enginestate_get_config(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_enginestate_get_health(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_enginestate_get_route_context(long handle,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_enginestate_set_dynamic_headers(long handle,
      RustBuffer.ByValue headers, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_enginestate_set_route_context(long handle,
      RustBuffer.ByValue context, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_enginestate_set_tracking(long handle, byte enabled,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_enginestate_update_config(long handle,
      RustBuffer.ByValue config, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_enginestate_update_config_from_json(long handle,
      RustBuffer.ByValue json, UniffiRustCallStatus status);

  /**
   * Its argument layout matches insert_location up to the second buffer, and then stops. Both must
   * be kept in step with their native signatures separately, because registration checks neither
   * one.
   */
  public final native byte uniffi_tracelet_core_fn_method_eventdispatcher_on_location_update(long handle,
      RustBuffer.ByValue firstBuffer, double firstDouble, double secondDouble, double thirdDouble, double fourthDouble,
      double fifthDouble, double sixthDouble, byte firstFlag, byte secondFlag, RustBuffer.ByValue secondBuffer,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_geofenceevaluator_clear(long handle,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_geofenceevaluator_clear_index(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_geofenceevaluator_evaluate_proximity(
      long handle, double latitude, double longitude, RustBuffer.ByValue input, UniffiRustCallStatus status);

  /**
   * Geofences are passed in one RustBuffer. Later calls such as evaluate_proximity work against
   * the same handle.
   */
  public final native void uniffi_tracelet_core_fn_method_geofenceevaluator_index_geofences(long handle,
      RustBuffer.ByValue geofences, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_geofenceevaluator_remove_geofence(long handle,
      RustBuffer.ByValue identifier, UniffiRustCallStatus status);

  public final native double uniffi_tracelet_core_fn_method_kalmanlocationfilter_estimated_speed(long handle,
      UniffiRustCallStatus status);

  public final native byte uniffi_tracelet_core_fn_method_kalmanlocationfilter_is_initialized(long handle,
      UniffiRustCallStatus status);

  /**
   * After the handle, this takes three doubles and a long time value. The result comes back as a
   * RustBuffer that must be decoded and then freed.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_kalmanlocationfilter_process(long handle,
      double latitude, double longitude, double accuracy, long time, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_kalmanlocationfilter_reset(long handle,
      UniffiRustCallStatus status);

  public final native byte uniffi_tracelet_core_fn_method_locationprocessor_has_last_location(long handle,
      UniffiRustCallStatus status);

  public final native double uniffi_tracelet_core_fn_method_locationprocessor_last_effective_speed(long handle,
      UniffiRustCallStatus status);

  /**
   * After the handle come eight positional arguments: four doubles, a long, a byte flag and a
   * buffer. If the count or order differed from the native function, JNA would not report it.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_locationprocessor_process(long handle,
      double firstDouble, double secondDouble, double thirdDouble, double fourthDouble, long time, byte flag,
      RustBuffer.ByValue buffer, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_locationprocessor_reset(long handle,
      UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_privacyzoneevaluator_degrade_coordinates(
      long handle, double latitude, double longitude, double value, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_privacyzoneevaluator_evaluate(long handle,
      double latitude, double longitude, RustBuffer.ByValue zones, UniffiRustCallStatus status);

  /**
   * Both schedule entries take the same schedule buffer, long and int. This one returns a buffer,
   * while is_within_schedule returns a byte.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_scheduleparser_calculate_next_alarms(
      long handle, RustBuffer.ByValue schedule, long time, int number, UniffiRustCallStatus status);

  public final native byte uniffi_tracelet_core_fn_method_scheduleparser_is_within_schedule(long handle,
      RustBuffer.ByValue schedule, long time, int number, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_smartmotioncoordinator_evaluate_configuration_change(
      long handle, byte flag, UniffiRustCallStatus status);

  public final native byte uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_accel_moving(long handle,
      UniffiRustCallStatus status);

  public final native byte uniffi_tracelet_core_fn_method_smartmotioncoordinator_is_speed_moving(long handle,
      UniffiRustCallStatus status);

  /**
   * The byte argument carries a moving flag. Any outcome comes back in a returned buffer that the
   * caller must free.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_accel_state_change(
      long handle, byte moving, UniffiRustCallStatus status);

  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_smartmotioncoordinator_on_speed_state_change(
      long handle, byte moving, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_current_mode(long handle,
      RustBuffer.ByValue mode, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_smartmotioncoordinator_set_use_geofences_when_stationary(
      long handle, byte enabled, UniffiRustCallStatus status);

  public final native byte uniffi_tracelet_core_fn_method_tripmanager_is_trip_active(long handle,
      UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_tripmanager_on_location_received(long handle,
      double latitude, double longitude, long time, UniffiRustCallStatus status);

  /**
   * After the byte come two buffers and then two longs. The buffers must stay ahead of the longs,
   * as declared.
   */
  public final native RustBuffer.ByValue uniffi_tracelet_core_fn_method_tripmanager_on_motion_state_changed(
      long handle, byte moving, RustBuffer.ByValue firstBuffer, RustBuffer.ByValue secondBuffer, long firstTime,
      long secondTime, UniffiRustCallStatus status);

  public final native void uniffi_tracelet_core_fn_method_tripmanager_reset(long handle, UniffiRustCallStatus status);

  /**
   * Future entries come in twelve families by result type (u8 through f64, rust_buffer and void),
   * and each family has complete, free, poll and cancel entries. The handle given to an entry must
   * come from a future whose result type matches that family.
   */
  public final native byte ffi_tracelet_core_rust_future_complete_u8(long handle, UniffiRustCallStatus status);

  /**
   * Both u8 and i8 results arrive as a Java byte. An unsigned 255 reads here as -1, and
   * Byte.toUnsignedInt turns it back into 255.
   */
  public final native byte ffi_tracelet_core_rust_future_complete_i8(long handle, UniffiRustCallStatus status);

  /**
   * The same applies at 16 bits. An unsigned 65535 arrives as short -1, and Short.toUnsignedInt
   * recovers it.
   */
  public final native short ffi_tracelet_core_rust_future_complete_u16(long handle, UniffiRustCallStatus status);

  public final native short ffi_tracelet_core_rust_future_complete_i16(long handle, UniffiRustCallStatus status);

  /**
   * An unsigned 32-bit value of 4294967295 arrives as int -1. Integer.toUnsignedLong recovers it.
   */
  public final native int ffi_tracelet_core_rust_future_complete_u32(long handle, UniffiRustCallStatus status);

  public final native int ffi_tracelet_core_rust_future_complete_i32(long handle, UniffiRustCallStatus status);

  /**
   * u64 shares the signed long type, so values from 2^63 up read as negative here.
   * Long.compareUnsigned and Long.toUnsignedString handle them correctly.
   */
  public final native long ffi_tracelet_core_rust_future_complete_u64(long handle, UniffiRustCallStatus status);

  public final native long ffi_tracelet_core_rust_future_complete_i64(long handle, UniffiRustCallStatus status);

  /**
   * Floats and doubles have no unsigned forms, so f32 and f64 results need no conversion.
   */
  public final native float ffi_tracelet_core_rust_future_complete_f32(long handle, UniffiRustCallStatus status);

  public final native double ffi_tracelet_core_rust_future_complete_f64(long handle, UniffiRustCallStatus status);

  /**
   * The result buffer is returned by value. As with other returned RustBuffers, the caller must
   * free it after reading.
   */
  public final native RustBuffer.ByValue ffi_tracelet_core_rust_future_complete_rust_buffer(long handle,
      UniffiRustCallStatus status);

  /**
   * There is no result value, so the status is the only report of how the future ended.
   */
  public final native void ffi_tracelet_core_rust_future_complete_void(long handle, UniffiRustCallStatus status);

  /**
   * The future free entries take no status, so a failure inside them cannot be reported back. Each
   * is called once, after complete or cancel, and the handle is not used afterwards.
   */
  public final native void ffi_tracelet_core_rust_future_free_u8(long handle);

  public final native void ffi_tracelet_core_rust_future_free_i8(long handle);

  public final native void ffi_tracelet_core_rust_future_free_u16(long handle);

  public final native void ffi_tracelet_core_rust_future_free_i16(long handle);

  public final native void ffi_tracelet_core_rust_future_free_u32(long handle);

  public final native void ffi_tracelet_core_rust_future_free_i32(long handle);

  public final native void ffi_tracelet_core_rust_future_free_u64(long handle);

  public final native void ffi_tracelet_core_rust_future_free_i64(long handle);

  public final native void ffi_tracelet_core_rust_future_free_f32(long handle);

  public final native void ffi_tracelet_core_rust_future_free_f64(long handle);

  public final native void ffi_tracelet_core_rust_future_free_rust_buffer(long handle);

  public final native void ffi_tracelet_core_rust_future_free_void(long handle);

  /**
   * Poll entries give the native side a callback and the long callbackData. The native side later
   * calls the callback with that data to say whether to poll again or to complete. JNA requires
   * that the callback object stay strongly referenced on the Java side until then, or it may be
   * garbage collected while native code still holds it.
   */
  public final native void ffi_tracelet_core_rust_future_poll_u8(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_i8(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_u16(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_i16(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_u32(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_i32(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_u64(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_i64(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_f32(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_f64(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_rust_buffer(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  public final native void ffi_tracelet_core_rust_future_poll_void(long handle,
      UniffiRustFutureContinuationCallback callback, long callbackData);

  /**
   * Cancel entries take only the handle and return nothing. The matching free entry is still
   * needed afterwards to release the future.
   */
  public final native void ffi_tracelet_core_rust_future_cancel_u8(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_i8(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_u16(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_i16(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_u32(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_i32(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_u64(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_i64(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_f32(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_f64(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_rust_buffer(long handle);

  public final native void ffi_tracelet_core_rust_future_cancel_void(long handle);

  /**
   * Asks the native side for a new buffer of the given size. The size is a signed long, so the
   * caller keeps it non-negative, and the returned buffer is the caller's to free.
   */
  public final native RustBuffer.ByValue ffi_tracelet_core_rustbuffer_alloc(long size, UniffiRustCallStatus status);

  /**
   * Builds a RustBuffer from a ForeignBytes struct passed by value. The caller owns the returned
   * buffer and releases it with rustbuffer_free.
   */
  public final native RustBuffer.ByValue ffi_tracelet_core_rustbuffer_from_bytes(ForeignBytes.ByValue bytes,
      UniffiRustCallStatus status);

  /**
   * Releases a buffer that came from alloc, from_bytes, reserve or a native result. The struct is
   * passed by value, so the Java object still holds its old fields after the call, and it must not
   * be read or freed again.
   */
  public final native void ffi_tracelet_core_rustbuffer_free(RustBuffer.ByValue buffer, UniffiRustCallStatus status);

  /**
   * Asks for room for additional more bytes and returns a buffer struct. Only the returned struct
   * is used afterwards, because the one passed in is not guaranteed to describe live memory any
   * more.
   */
  public final native RustBuffer.ByValue ffi_tracelet_core_rustbuffer_reserve(RustBuffer.ByValue buffer,
      long additional, UniffiRustCallStatus status);
}
