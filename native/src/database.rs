//! DatabaseManager: one SQLite file (locations, geofences, logs, audit trail, privacy zones) plus
//! payload encryption with a settable key. Everything THROWS `TraceletError::Database` except
//! `set_encryption_key`, `encrypt_payload` and `decrypt_payload`. Used by EventDispatcher.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct DatabaseManager {
    pub state: Mutex<DatabaseManagerState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct DatabaseManagerState {
    pub db_path: String,
}

crate::handle_fns!(DatabaseManager, databasemanager);

crate::constructor!(throws fn databasemanager_new(db_path: String) -> DatabaseManager {
    // TODO: open or create the SQLite file here; failures are `TraceletError::Database` (code 1).
    Ok(DatabaseManager { state: Mutex::new(DatabaseManagerState { db_path }) })
});

crate::method!(throws fn databasemanager_clear_audit_trail(o: &DatabaseManager) -> ());
crate::method!(throws fn databasemanager_clear_geofences(o: &DatabaseManager) -> ());
crate::method!(throws fn databasemanager_clear_locations_up_to(o: &DatabaseManager, timestamp_ms: i64) -> ());
crate::method!(throws fn databasemanager_clear_logs(o: &DatabaseManager) -> ());
crate::method!(throws fn databasemanager_clear_privacy_zones(o: &DatabaseManager) -> ());
crate::method!(fn databasemanager_decrypt_payload(o: &DatabaseManager, payload: Bytes) -> Option<Bytes>);
crate::method!(throws fn databasemanager_delete_geofence(o: &DatabaseManager, identifier: String) -> ());
crate::method!(throws fn databasemanager_delete_privacy_zone(o: &DatabaseManager, identifier: String) -> ());
crate::method!(throws fn databasemanager_destroy_location(o: &DatabaseManager, id: i64) -> ());
crate::method!(throws fn databasemanager_destroy_locations(o: &DatabaseManager) -> ());
crate::method!(fn databasemanager_encrypt_payload(o: &DatabaseManager, plaintext: Bytes) -> Option<Bytes>);
crate::method!(throws fn databasemanager_get_audit_trail(o: &DatabaseManager) -> Vec<DbAuditRecord>);
crate::method!(throws fn databasemanager_get_geofences(o: &DatabaseManager) -> Vec<CoreGeofence>);
crate::method!(throws fn databasemanager_get_location_for_audit(o: &DatabaseManager, uuid: String) -> Option<DbLocationRecord>);
crate::method!(throws fn databasemanager_get_locations_batch(o: &DatabaseManager, query: Option<LocationQuery>) -> Vec<DbLocationRecord>);
crate::method!(throws fn databasemanager_get_locations_count(o: &DatabaseManager) -> i32);
crate::method!(throws fn databasemanager_get_logs(o: &DatabaseManager, limit: i32) -> Vec<LogEntry>);
crate::method!(throws fn databasemanager_get_privacy_zones(o: &DatabaseManager) -> Vec<CorePrivacyZone>);
crate::method!(throws fn databasemanager_insert_audit_trail(o: &DatabaseManager, uuid: String, hash: String, prev_hash: String, version: i32) -> ());
crate::method!(throws fn databasemanager_insert_geofence(o: &DatabaseManager, identifier: String, lat: f64, lng: f64, radius: f64, vertices: Option<Vec<Coordinate>>, metadata: Option<String>) -> ());
crate::method!(throws fn databasemanager_insert_location(o: &DatabaseManager, uuid: Option<String>, latitude: f64, longitude: f64, altitude: f64, speed: f64, heading: f64, accuracy: f64, is_moving: bool, is_charging: bool, activity: String, event: Option<String>, provider: Option<String>, session_id: Option<String>, extras: Option<String>) -> i64);
crate::method!(throws fn databasemanager_insert_log(o: &DatabaseManager, level: String, message: String, source: String) -> ());
crate::method!(throws fn databasemanager_insert_privacy_zone(o: &DatabaseManager, identifier: String, lat: f64, lng: f64, radius: f64, action: i32, moved_radius: f64) -> ());
crate::method!(throws fn databasemanager_is_empty(o: &DatabaseManager) -> bool);
crate::method!(fn databasemanager_set_encryption_key(o: &DatabaseManager, key: String) -> ());
