/*
 * Exposes the native tracelet_core library's free functions to Java and holds the plumbing every
 * binding call shares. Each public function runs the same sequence. It lowers its arguments
 * through converter singletons, passes a fresh UniffiRustCallStatus to the matching UniffiLib
 * entry point, and checks that status with uniffiCheckCallStatus. Only after that check does it
 * lift the native return value. Load-time helpers pick the library name, choose a cleaner
 * implementation, and compare the native contract version and per-function checksums against fixed
 * constants, throwing on any mismatch. uniffiTraitInterfaceCall reports a Java call's outcome
 * through a status object, and use and sneakyThrow support disposal and unchecked rethrowing.
 */
package uniffi.tracelet_core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Holds only static members. Every public entry point creates its own UniffiRustCallStatus, so no
 * two calls share status state. The only objects they share are the converter, handler and library
 * singletons.
 */
public final class Tracelet_coreKt {
    /**
     * Status codes exchanged with the native side. Of these, only UNIFFI_CALL_UNEXPECTED_ERROR is
     * written in this class, by uniffiTraitInterfaceCall when a Java call throws.
     */
    public static final byte UNIFFI_CALL_ERROR = 1;
    public static final byte UNIFFI_CALL_SUCCESS = 0;
    public static final byte UNIFFI_CALL_UNEXPECTED_ERROR = 2;
    private static final long UNIFFI_HANDLEMAP_DELTA = 2;
    private static final long UNIFFI_HANDLEMAP_INITIAL = 1;

    /**
     * Lowers previousHash as a string, index as an int and loc as a serialized buffer, then calls
     * the native builder. The three values are passed positionally, so their order must match the
     * native signature exactly. The returned buffer becomes a Java String only after the status
     * check, so a native error or panic throws instead of yielding a value.
     */
    public static final String buildCanonicalString(String previousHash, int index, LocationRecord loc) {
        // The converter and handler singletons are fetched once into locals. The same string
        // converter lowers previousHash and later lifts the result.
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        // The LocationRecord converter is cast to FfiConverterRustBuffer so that its lower
        // produces a RustBuffer.ByValue. The whole record then crosses the boundary serialized
        // inside that one argument.
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_func_build_canonical_string(ffiConverterString.lower(previousHash), FfiConverterInt.INSTANCE.lower(index), ((FfiConverterRustBuffer) FfiConverterTypeLocationRecord.INSTANCE).lower(loc), uniffiRustCallStatus);
        // This check must come before the lift below, so a failed call throws here rather than
        // having its result read as a string. All five free functions pass this same null handler.
        uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        return ffiConverterString.lift(result);
    }

    /**
     * Sends deviceId to the native genesis-hash entry point and returns the string it produces. It
     * follows the lower, call, check, lift sequence, so a failed call throws from
     * uniffiCheckCallStatus and nothing is returned.
     */
    public static final String computeGenesisHash(String deviceId) {
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        // Only deviceId crosses the boundary. The returned buffer is decoded by the same converter
        // that encoded the argument.
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_func_compute_genesis_hash(ffiConverterString.lower(deviceId), uniffiRustCallStatus);
        uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        return ffiConverterString.lift(result);
    }

    /**
     * Probes for java.lang.ref.Cleaner by name. When the runtime provides it (Java 9 and later), a
     * JavaLangRefCleaner is returned; otherwise the ClassNotFoundException selects
     * UniffiJnaCleaner. The choice depends only on whether that class lookup succeeds; the
     * companion argument plays no part in it.
     */
    static final UniffiCleaner create(UniffiCleaner.Companion companion) {
        try {
            // Class.forName loads and initializes the class if it exists. Its return value is
            // discarded because only the exception, which signals absence, matters.
            Class.forName("java.lang.ref.Cleaner");
            return new JavaLangRefCleaner();
        } catch (ClassNotFoundException e) {
            return new UniffiJnaCleaner();
        }
    }

    /**
     * Builds the property key from the component name: for example, str = "tracelet_core" reads
     * uniffi.component.tracelet_core.libraryOverride. When that property is unset, the fixed name
     * tracelet_core is returned whatever str was, so the property is the only way this method
     * yields another name. The method is synchronized, so concurrent callers serialize on the
     * class.
     */
    static final synchronized String findLibraryName(String str) {
        String property = System.getProperty("uniffi.component." + str + ".libraryOverride");
        return property == null ? "tracelet_core" : property;
    }

    /**
     * Passes the two coordinate pairs straight through in lat1, lon1, lat2, lon2 order, so a
     * caller that swaps latitude and longitude gets a different native computation. The native
     * result comes back as a plain double rather than a buffer, and it is lifted only after the
     * status check.
     */
    public static final double haversine(double lat1, double lon1, double lat2, double lon2) {
        FfiConverterDouble ffiConverterDouble = FfiConverterDouble.INSTANCE;
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        double result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_func_haversine(ffiConverterDouble.lower(lat1), ffiConverterDouble.lower(lon1), ffiConverterDouble.lower(lat2), ffiConverterDouble.lower(lon2), uniffiRustCallStatus);
        uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        return ffiConverterDouble.lift(result);
    }

    /**
     * Serializes the whole vertices list into one RustBuffer through the Coordinate sequence
     * converter, so the native side receives the vertices in list order. The native answer arrives
     * as a byte, and FfiConverterBoolean turns it into a boolean after the status check.
     */
    public static final boolean isPointInPolygon(double latitude, double longitude, List<Coordinate> vertices) {
        FfiConverterBoolean ffiConverterBoolean = FfiConverterBoolean.INSTANCE;
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        // latitude and longitude are lowered independently of the list and passed positionally, so
        // they must not be swapped.
        byte result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_func_is_point_in_polygon(FfiConverterDouble.INSTANCE.lower(latitude), FfiConverterDouble.INSTANCE.lower(longitude), ((FfiConverterRustBuffer) FfiConverterSequenceTypeCoordinate.INSTANCE).lower(vertices), uniffiRustCallStatus);
        uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        return ffiConverterBoolean.lift(result);
    }

    /**
     * Sends input to the native sha256 entry point: the string is lowered to a buffer, the native
     * function returns another buffer, and that buffer is lifted to a String. As with the other
     * wrappers, a panic whose error_buf is empty surfaces as InternalException with the message
     * "Rust panic".
     */
    public static final String sha256(String input) {
        FfiConverterString ffiConverterString = FfiConverterString.INSTANCE;
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        RustBuffer.ByValue result = UniffiLib.INSTANCE.uniffi_tracelet_core_fn_func_sha256(ffiConverterString.lower(input), uniffiRustCallStatus);
        uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        return ffiConverterString.lift(result);
    }

    /**
     * Compares the checksum each native entry point reports with the value this binding expects.
     * The five free functions are checked first, then the object methods, then the object
     * constructors. The first mismatch throws a RuntimeException and skips all remaining checks.
     * Every check uses the same message, so the exception does not say which entry point differed.
     */
    static final void uniffiCheckApiChecksums(IntegrityCheckingUniffiLib integrityCheckingUniffiLib) {
        // Each comparison is an exact equality on the returned value, negative constants included,
        // with no range or tolerance.
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_func_haversine() != 15996) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_func_is_point_in_polygon() != 16595) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_func_build_canonical_string() != 7071) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_func_compute_genesis_hash() != -12647) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_func_sha256() != 14625) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        // Checks for object methods start here, grouped per object. Their order only decides which
        // mismatch is reported first.
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_kalmanlocationfilter_estimated_speed() != -1376) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_kalmanlocationfilter_is_initialized() != -24189) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_kalmanlocationfilter_process() != 7091) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_kalmanlocationfilter_reset() != -7863) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_adaptivesamplingengine_compute() != 3823) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_locationprocessor_has_last_location() != 24404) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_locationprocessor_last_effective_speed() != 13698) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_locationprocessor_process() != 9433) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_locationprocessor_reset() != 105) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_scheduleparser_calculate_next_alarms() != -27719) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_scheduleparser_is_within_schedule() != 16562) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_tripmanager_is_trip_active() != -18262) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_tripmanager_on_location_received() != 23895) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_tripmanager_on_motion_state_changed() != -7204) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_tripmanager_reset() != 31344) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_audittrailengine_generate_next_hash() != 5395) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_audittrailengine_reset_state() != -23601) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_audittrailengine_verify_chain() != -26995) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_clear_audit_trail() != 16473) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_clear_geofences() != -21996) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_clear_locations_up_to() != 905) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_clear_logs() != 12719) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_clear_privacy_zones() != -3046) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_decrypt_payload() != 4464) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_delete_geofence() != 14855) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_delete_privacy_zone() != 13424) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_destroy_location() != -5380) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_destroy_locations() != -23564) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_encrypt_payload() != -13267) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_get_audit_trail() != -6352) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_get_geofences() != 31028) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_get_location_for_audit() != 22657) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_get_locations_batch() != -2624) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_get_locations_count() != 21495) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_get_logs() != -17146) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_get_privacy_zones() != -3575) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_insert_audit_trail() != 2860) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_insert_geofence() != -30088) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_insert_location() != 14450) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_insert_log() != -21645) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_insert_privacy_zone() != -27273) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_is_empty() != 5940) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_databasemanager_set_encryption_key() != 2884) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_eventdispatcher_on_location_update() != 12158) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_geofenceevaluator_clear() != 7402) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_geofenceevaluator_clear_index() != -27702) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_geofenceevaluator_evaluate_proximity() != -27249) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_geofenceevaluator_index_geofences() != 2949) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_geofenceevaluator_remove_geofence() != -19050) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_privacyzoneevaluator_degrade_coordinates() != -26051) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_privacyzoneevaluator_evaluate() != 16097) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_batterybudgetengine_accuracy_index() != -186) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_batterybudgetengine_distance_filter() != -12041) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_batterybudgetengine_periodic_interval() != -25575) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_batterybudgetengine_process_sample() != 13825) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_batterybudgetengine_reset() != -13695) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_enginestate_get_config() != -28989) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_enginestate_get_health() != -21417) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_enginestate_get_route_context() != -6019) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_enginestate_set_dynamic_headers() != 9455) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_enginestate_set_route_context() != 24909) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_enginestate_set_tracking() != 2515) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_enginestate_update_config() != 7370) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_enginestate_update_config_from_json() != 16970) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_evaluate_configuration_change() != -23028) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_accel_moving() != -3597) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_speed_moving() != -15121) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_accel_state_change() != 22813) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_speed_state_change() != -11997) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_current_mode() != -22431) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_use_geofences_when_stationary() != 15189) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        // Constructor checks come last, so a library whose functions and methods all match can
        // still be rejected here if a constructor's checksum differs.
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_kalmanlocationfilter_new() != -20580) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_adaptivesamplingengine_new() != 3978) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_locationprocessor_new() != 1269) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_scheduleparser_new() != -29135) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_tripmanager_new() != -11644) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_audittrailengine_new() != 16361) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_databasemanager_new() != -690) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_eventdispatcher_new() != 19) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_geofenceevaluator_new() != -9720) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_privacyzoneevaluator_new() != 8853) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_batterybudgetengine_new() != 27221) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_enginestate_new() != 17691) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
        if (integrityCheckingUniffiLib.uniffi_tracelet_core_checksum_constructor_smartmotioncoordinator_new() != 13932) {
            throw new RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project");
        }
    }

    /**
     * Inspects a status after a native call, in priority order. Success returns silently. A typed
     * error is lifted by the supplied handler and rethrown unchecked. A panic becomes
     * InternalException, and any other code also becomes InternalException naming that code. This
     * method returns normally only for success, which is why every wrapper lifts its result after
     * calling it.
     */
    static final <E extends Exception> void uniffiCheckCallStatus(UniffiRustCallStatusErrorHandler<E> uniffiRustCallStatusErrorHandler, UniffiRustCallStatus uniffiRustCallStatus) {
        if (uniffiRustCallStatus.isSuccess()) {
            return;
        }
        if (uniffiRustCallStatus.isError()) {
            // sneakyThrow lets the handler's lifted exception, possibly of checked type E, escape
            // without a throws clause. The throw keyword in front only satisfies the compiler,
            // because sneakyThrow never returns.
            throw sneakyThrow(uniffiRustCallStatusErrorHandler.lift(uniffiRustCallStatus.error_buf));
        }
        if (uniffiRustCallStatus.isPanic()) {
            // A panic may carry a message. A non-empty error_buf is lifted as a string: a buffer
            // holding "index out of range" yields InternalException("index out of range"). A
            // zero-length buffer gets the fixed text below instead.
            if (uniffiRustCallStatus.error_buf.len > 0L) {
                throw new InternalException(FfiConverterString.INSTANCE.lift(uniffiRustCallStatus.error_buf));
            }
            throw new InternalException("Rust panic");
        }
        // Reached for any code the checks above do not recognise; for example, code 5 produces the
        // message "Unknown rust call status: 5".
        throw new InternalException("Unknown rust call status: " + uniffiRustCallStatus.code);
    }

    /**
     * Requires the native library to report contract version 30 exactly. Any other value, higher
     * or lower, throws a RuntimeException with a rebuild hint.
     */
    static final void uniffiCheckContractApiVersion(IntegrityCheckingUniffiLib integrityCheckingUniffiLib) {
        if (30 != integrityCheckingUniffiLib.ffi_tracelet_core_uniffi_contract_version()) {
            throw new RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project");
        }
    }

    /**
     * Reading each INSTANCE field forces that class through static initialization. getClass is
     * just a side-effect-free use of the reference. Calling this early moves any failure in those
     * initializers to a predictable point instead of the first binding call.
     */
    public static final void uniffiEnsureInitialized() {
        // IntegrityCheckingUniffiLib is touched first, so its initialization completes before this
        // method triggers UniffiLib's.
        IntegrityCheckingUniffiLib.INSTANCE.getClass();
        UniffiLib.INSTANCE.getClass();
    }

    private static final <U> U uniffiRustCall(Function1<Object, Object> call) {
        UniffiNullRustCallStatusErrorHandler uniffiNullRustCallStatusErrorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        Object result = call.invoke(uniffiRustCallStatus);
        uniffiCheckCallStatus(uniffiNullRustCallStatusErrorHandler, uniffiRustCallStatus);
        return (U) result;
    }

    private static final <U, E extends Exception> U uniffiRustCallWithError(UniffiRustCallStatusErrorHandler<E> uniffiRustCallStatusErrorHandler, Function1<Object, Object> call) {
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        Object result = call.invoke(uniffiRustCallStatus);
        uniffiCheckCallStatus(uniffiRustCallStatusErrorHandler, uniffiRustCallStatus);
        return (U) result;
    }

    /**
     * Runs makeCall and hands its result to writeReturn. If either throws an Exception, the status
     * code becomes UNIFFI_CALL_UNEXPECTED_ERROR and the exception's text goes into error_buf. On
     * success callStatus is left untouched, so its code stays whatever the caller supplied. Only
     * Exception is caught, so an Error such as OutOfMemoryError propagates out of this method
     * instead of being reported through the status.
     */
    public static final <T> void uniffiTraitInterfaceCall(UniffiRustCallStatus callStatus, Function0<Object> makeCall, Function1<Object, Object> writeReturn) {
        try {
            // makeCall runs first, and writeReturn receives a value only if makeCall completed, so
            // a throw in makeCall never reaches writeReturn.
            writeReturn.invoke(makeCall.invoke());
        } catch (Exception e) {
            String str;
            try {
                // toString is guarded separately because an exception's own formatting can throw.
                // In that case an empty message is sent, and the error code is still set.
                str = e.toString();
            } catch (Throwable formatError) {
                str = "";
            }
            // The formatted message travels in error_buf as a lowered string.
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR;
            // The code is assigned just above this line, so if lowering the message throws, the
            // status already reports an unexpected error.
            callStatus.error_buf = FfiConverterString.INSTANCE.lower(str);
        }
    }

    public static final <T, E extends Throwable> void uniffiTraitInterfaceCallWithError(UniffiRustCallStatus callStatus, Function0<Object> makeCall, Function1<Object, Object> writeReturn, Function1<Object, Object> lowerError) {
        try {
            writeReturn.invoke(makeCall.invoke());
        } catch (Exception e) {
            throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
        }
    }

    /**
     * Calls block with the disposable and returns its result, then destroys the disposable whether
     * block returned or threw. A null disposable is still passed to block, but nothing is
     * destroyed. Any Throwable from destroy is swallowed, so it never replaces block's own result
     * or exception.
     */
    public static final <T extends Disposable, R> R use(T disposable, Function1<Object, Object> block) {
        try {
            return (R) block.invoke(disposable);
        } finally {
            if (disposable != null) {
                try {
                    disposable.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    // Rethrows any throwable without requiring it to be declared.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, this cast is unchecked and performs no runtime check, so the
        // original throwable, checked or not, propagates unchanged. The declared RuntimeException
        // return value is never actually produced.
        throw (T) thrown;
    }
}
