//! Integrity symbols (section 7): contract version 30 and one API checksum per constructor,
//! function and method (`uniffi_tracelet_core_checksum_<name>`), equal to the literals in
//! `Tracelet_coreKt.uniffiCheckApiChecksums`.

#[no_mangle]
pub extern "C" fn ffi_tracelet_core_uniffi_contract_version() -> u32 {
    30
}

macro_rules! checksums {
    ($($name:ident = $v:expr,)*) => {$(
        #[export_name = concat!("uniffi_tracelet_core_checksum_", stringify!($name))]
        pub extern "C" fn $name() -> u16 { $v }
    )*};
}
checksums! {
    constructor_adaptivesamplingengine_new = 0x0F8A, constructor_audittrailengine_new = 0x3FE9,
    constructor_batterybudgetengine_new = 0x6A55, constructor_databasemanager_new = 0xFD4E,
    constructor_enginestate_new = 0x451B, constructor_eventdispatcher_new = 0x0013,
    constructor_geofenceevaluator_new = 0xDA08, constructor_kalmanlocationfilter_new = 0xAF9C,
    constructor_locationprocessor_new = 0x04F5, constructor_privacyzoneevaluator_new = 0x2295,
    constructor_scheduleparser_new = 0x8E31, constructor_smartmotioncoordinator_new = 0x366C,
    constructor_tripmanager_new = 0xD284,
    func_build_canonical_string = 0x1B9F, func_compute_genesis_hash = 0xCE99, func_haversine = 0x3E7C,
    func_is_point_in_polygon = 0x40D3, func_sha256 = 0x3921,
    method_adaptivesamplingengine_compute = 0x0EEF,
    method_audittrailengine_generate_next_hash = 0x1513, method_audittrailengine_reset_state = 0xA3CF,
    method_audittrailengine_verify_chain = 0x968D,
    method_batterybudgetengine_accuracy_index = 0xFF46, method_batterybudgetengine_distance_filter = 0xD0F7,
    method_batterybudgetengine_periodic_interval = 0x9C19, method_batterybudgetengine_process_sample = 0x3601,
    method_batterybudgetengine_reset = 0xCA81,
    method_databasemanager_clear_audit_trail = 0x4059, method_databasemanager_clear_geofences = 0xAA14,
    method_databasemanager_clear_locations_up_to = 0x0389, method_databasemanager_clear_logs = 0x31AF,
    method_databasemanager_clear_privacy_zones = 0xF41A, method_databasemanager_decrypt_payload = 0x1170,
    method_databasemanager_delete_geofence = 0x3A07, method_databasemanager_delete_privacy_zone = 0x3470,
    method_databasemanager_destroy_location = 0xEAFC, method_databasemanager_destroy_locations = 0xA3F4,
    method_databasemanager_encrypt_payload = 0xCC2D, method_databasemanager_get_audit_trail = 0xE730,
    method_databasemanager_get_geofences = 0x7934, method_databasemanager_get_location_for_audit = 0x5881,
    method_databasemanager_get_locations_batch = 0xF5C0, method_databasemanager_get_locations_count = 0x53F7,
    method_databasemanager_get_logs = 0xBD06, method_databasemanager_get_privacy_zones = 0xF209,
    method_databasemanager_insert_audit_trail = 0x0B2C, method_databasemanager_insert_geofence = 0x8A78,
    method_databasemanager_insert_location = 0x3872, method_databasemanager_insert_log = 0xAB73,
    method_databasemanager_insert_privacy_zone = 0x9577, method_databasemanager_is_empty = 0x1734,
    method_databasemanager_set_encryption_key = 0x0B44,
    method_enginestate_get_config = 0x8EC3, method_enginestate_get_health = 0xAC57,
    method_enginestate_get_route_context = 0xE87D, method_enginestate_set_dynamic_headers = 0x24EF,
    method_enginestate_set_route_context = 0x614D, method_enginestate_set_tracking = 0x09D3,
    method_enginestate_update_config = 0x1CCA, method_enginestate_update_config_from_json = 0x424A,
    method_eventdispatcher_on_location_update = 0x2F7E,
    method_geofenceevaluator_clear = 0x1CEA, method_geofenceevaluator_clear_index = 0x93CA,
    method_geofenceevaluator_evaluate_proximity = 0x958F, method_geofenceevaluator_index_geofences = 0x0B85,
    method_geofenceevaluator_remove_geofence = 0xB596,
    method_kalmanlocationfilter_estimated_speed = 0xFAA0, method_kalmanlocationfilter_is_initialized = 0xA183,
    method_kalmanlocationfilter_process = 0x1BB3, method_kalmanlocationfilter_reset = 0xE149,
    method_locationprocessor_has_last_location = 0x5F54,
    method_locationprocessor_last_effective_speed = 0x3582, method_locationprocessor_process = 0x24D9,
    method_locationprocessor_reset = 0x0069,
    method_privacyzoneevaluator_degrade_coordinates = 0x9A3D, method_privacyzoneevaluator_evaluate = 0x3EE1,
    method_scheduleparser_calculate_next_alarms = 0x93B9, method_scheduleparser_is_within_schedule = 0x40B2,
    method_smartmotioncoordinator_evaluate_configuration_change = 0xA60C,
    method_smartmotioncoordinator_is_accel_moving = 0xF1F3,
    method_smartmotioncoordinator_is_speed_moving = 0xC4EF,
    method_smartmotioncoordinator_on_accel_state_change = 0x591D,
    method_smartmotioncoordinator_on_speed_state_change = 0xD123,
    method_smartmotioncoordinator_set_current_mode = 0xA861,
    method_smartmotioncoordinator_set_use_geofences_when_stationary = 0x3B55,
    method_tripmanager_is_trip_active = 0xB8AA, method_tripmanager_on_location_received = 0x5D57,
    method_tripmanager_on_motion_state_changed = 0xE3DC, method_tripmanager_reset = 0x7A70,
}
