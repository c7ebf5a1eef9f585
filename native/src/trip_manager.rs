//! TripManager: trips from motion changes and fixes (distance, duration, waypoints).
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct TripManager {
    pub state: Mutex<TripManagerState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct TripManagerState {}

crate::handle_fns!(TripManager, tripmanager);

crate::constructor!(fn tripmanager_new() -> TripManager {
    Ok(TripManager { state: Mutex::new(TripManagerState::default()) })
});

crate::method!(fn tripmanager_is_trip_active(o: &TripManager) -> bool);
crate::method!(fn tripmanager_on_location_received(o: &TripManager, latitude: f64, longitude: f64, timestamp_ms: i64) -> ());
crate::method!(fn tripmanager_on_motion_state_changed(o: &TripManager, is_moving: bool, latitude: Option<f64>, longitude: Option<f64>, timestamp_ms: i64, odometer: i64) -> Option<TripData>);
crate::method!(fn tripmanager_reset(o: &TripManager) -> ());
