//! GeofenceEvaluator: indexed geofences (circle in metres and/or polygon) and ENTER/EXIT/DWELL
//! transitions against the previous state.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct GeofenceEvaluator {
    pub state: Mutex<GeofenceEvaluatorState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct GeofenceEvaluatorState {}

crate::handle_fns!(GeofenceEvaluator, geofenceevaluator);

crate::constructor!(fn geofenceevaluator_new() -> GeofenceEvaluator {
    Ok(GeofenceEvaluator { state: Mutex::new(GeofenceEvaluatorState::default()) })
});

crate::method!(fn geofenceevaluator_clear(o: &GeofenceEvaluator) -> ());
crate::method!(fn geofenceevaluator_clear_index(o: &GeofenceEvaluator) -> ());
crate::method!(fn geofenceevaluator_evaluate_proximity(o: &GeofenceEvaluator, lat: f64, lng: f64, geofences: Vec<CoreGeofence>) -> Vec<GeofenceTransition>);
crate::method!(fn geofenceevaluator_index_geofences(o: &GeofenceEvaluator, geofences: Vec<CoreGeofence>) -> ());
crate::method!(fn geofenceevaluator_remove_geofence(o: &GeofenceEvaluator, identifier: String) -> ());
