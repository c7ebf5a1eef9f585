/*
 * Binds, through JNA, entry points of the native tracelet_core library that report its contract
 * version and a short checksum for each exported constructor, free function and object method.
 * Class loading drives everything: the static block registers the natives on this class, then
 * hands the single instance to two checks in Tracelet_coreKt, first the contract version and then
 * the checksums. Registration comes before both checks, so either check can call the natives
 * declared here. No state is kept besides the instance itself.
 */
package uniffi.tracelet_core;

import com.sun.jna.Native;

/**
 * The constructor is private, so INSTANCE is the only object. The natives are instance methods, so
 * callers, the two checks included, reach them through that instance.
 */
public final class IntegrityCheckingUniffiLib {
    private IntegrityCheckingUniffiLib() {}

    /**
     * The only entry that returns an int rather than a short. The contract-version check in the
     * static block receives INSTANCE and so can read this value.
     */
    public final native int ffi_tracelet_core_uniffi_contract_version();

    /**
     * The thirteen constructor checksums, one for each object type, run from here through the
     * tripmanager entry. Each returns a short tied to the named constructor, and, like every entry
     * in this class, takes no arguments.
     */
    public final native short uniffi_tracelet_core_checksum_constructor_adaptivesamplingengine_new();

    public final native short uniffi_tracelet_core_checksum_constructor_audittrailengine_new();

    public final native short uniffi_tracelet_core_checksum_constructor_batterybudgetengine_new();

    public final native short uniffi_tracelet_core_checksum_constructor_databasemanager_new();

    public final native short uniffi_tracelet_core_checksum_constructor_enginestate_new();

    public final native short uniffi_tracelet_core_checksum_constructor_eventdispatcher_new();

    public final native short uniffi_tracelet_core_checksum_constructor_geofenceevaluator_new();

    public final native short uniffi_tracelet_core_checksum_constructor_kalmanlocationfilter_new();

    public final native short uniffi_tracelet_core_checksum_constructor_locationprocessor_new();

    public final native short uniffi_tracelet_core_checksum_constructor_privacyzoneevaluator_new();

    public final native short uniffi_tracelet_core_checksum_constructor_scheduleparser_new();

    public final native short uniffi_tracelet_core_checksum_constructor_smartmotioncoordinator_new();

    public final native short uniffi_tracelet_core_checksum_constructor_tripmanager_new();

    /**
     * Five checksums for free functions follow, covering canonical string building, genesis and
     * SHA-256 hashing, haversine distance and the point-in-polygon test. None of them involves an
     * object handle.
     */
    public final native short uniffi_tracelet_core_checksum_func_build_canonical_string();

    public final native short uniffi_tracelet_core_checksum_func_compute_genesis_hash();

    public final native short uniffi_tracelet_core_checksum_func_haversine();

    public final native short uniffi_tracelet_core_checksum_func_is_point_in_polygon();

    public final native short uniffi_tracelet_core_checksum_func_sha256();

    /**
     * From here to the end come seventy-one method checksums. They are grouped by the object types
     * whose constructors are listed above, with types in alphabetical order and methods
     * alphabetical within each group.
     */
    public final native short uniffi_tracelet_core_checksum_method_adaptivesamplingengine_compute();

    public final native short uniffi_tracelet_core_checksum_method_audittrailengine_generate_next_hash();

    public final native short uniffi_tracelet_core_checksum_method_audittrailengine_reset_state();

    public final native short uniffi_tracelet_core_checksum_method_audittrailengine_verify_chain();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_accuracy_index();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_distance_filter();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_periodic_interval();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_process_sample();

    public final native short uniffi_tracelet_core_checksum_method_batterybudgetengine_reset();

    /**
     * The database manager has the largest group, twenty-five methods running from
     * clear_audit_trail through set_encryption_key, including the encrypt and decrypt payload
     * pair.
     */
    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_audit_trail();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_geofences();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_locations_up_to();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_logs();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_clear_privacy_zones();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_decrypt_payload();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_delete_geofence();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_delete_privacy_zone();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_destroy_location();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_destroy_locations();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_encrypt_payload();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_audit_trail();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_geofences();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_location_for_audit();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_locations_batch();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_locations_count();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_logs();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_get_privacy_zones();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_audit_trail();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_geofence();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_location();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_log();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_insert_privacy_zone();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_is_empty();

    public final native short uniffi_tracelet_core_checksum_method_databasemanager_set_encryption_key();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_get_config();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_get_health();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_get_route_context();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_set_dynamic_headers();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_set_route_context();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_set_tracking();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_update_config();

    public final native short uniffi_tracelet_core_checksum_method_enginestate_update_config_from_json();

    public final native short uniffi_tracelet_core_checksum_method_eventdispatcher_on_location_update();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_clear();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_clear_index();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_evaluate_proximity();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_index_geofences();

    public final native short uniffi_tracelet_core_checksum_method_geofenceevaluator_remove_geofence();

    /**
     * These four checksums match the four native methods that KalmanLocationFilter calls through
     * UniffiLib: estimated speed, initialization state, process and reset.
     */
    public final native short uniffi_tracelet_core_checksum_method_kalmanlocationfilter_estimated_speed();

    public final native short uniffi_tracelet_core_checksum_method_kalmanlocationfilter_is_initialized();

    public final native short uniffi_tracelet_core_checksum_method_kalmanlocationfilter_process();

    public final native short uniffi_tracelet_core_checksum_method_kalmanlocationfilter_reset();

    public final native short uniffi_tracelet_core_checksum_method_locationprocessor_has_last_location();

    public final native short uniffi_tracelet_core_checksum_method_locationprocessor_last_effective_speed();

    public final native short uniffi_tracelet_core_checksum_method_locationprocessor_process();

    public final native short uniffi_tracelet_core_checksum_method_locationprocessor_reset();

    public final native short uniffi_tracelet_core_checksum_method_privacyzoneevaluator_degrade_coordinates();

    public final native short uniffi_tracelet_core_checksum_method_privacyzoneevaluator_evaluate();

    public final native short uniffi_tracelet_core_checksum_method_scheduleparser_calculate_next_alarms();

    public final native short uniffi_tracelet_core_checksum_method_scheduleparser_is_within_schedule();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_evaluate_configuration_change();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_accel_moving();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_is_speed_moving();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_accel_state_change();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_on_speed_state_change();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_current_mode();

    public final native short uniffi_tracelet_core_checksum_method_smartmotioncoordinator_set_use_geofences_when_stationary();

    public final native short uniffi_tracelet_core_checksum_method_tripmanager_is_trip_active();

    public final native short uniffi_tracelet_core_checksum_method_tripmanager_on_location_received();

    public final native short uniffi_tracelet_core_checksum_method_tripmanager_on_motion_state_changed();

    public final native short uniffi_tracelet_core_checksum_method_tripmanager_reset();

    /**
     * Created before the static block runs, because static initializers execute in source order.
     * If this field were moved below the block, both checks would receive null.
     */
    public static final IntegrityCheckingUniffiLib INSTANCE = new IntegrityCheckingUniffiLib();

    static {
        // Registers the native methods of this class against the library name that findLibraryName
        // resolves for tracelet_core. This must come before the two checks that follow, since both
        // are handed this class's instance.
        Native.register(IntegrityCheckingUniffiLib.class, Tracelet_coreKt.findLibraryName("tracelet_core"));
        // The contract version is checked before the checksums. Both checks receive INSTANCE
        // rather than the class.
        Tracelet_coreKt.uniffiCheckContractApiVersion(INSTANCE);
        // Last step of class initialization. If it throws, initialization of the class fails with
        // ExceptionInInitializerError, and later attempts to use the class fail too.
        Tracelet_coreKt.uniffiCheckApiChecksums(INSTANCE);
    }
}
