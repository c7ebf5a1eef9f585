//! PrivacyZoneEvaluator: zone matching (action, matched zone id, degraded accuracy; all None when
//! no zone matches) and coordinates degraded by up to a distance.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct PrivacyZoneEvaluator {
    pub state: Mutex<PrivacyZoneEvaluatorState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct PrivacyZoneEvaluatorState {}

crate::handle_fns!(PrivacyZoneEvaluator, privacyzoneevaluator);

crate::constructor!(fn privacyzoneevaluator_new() -> PrivacyZoneEvaluator {
    Ok(PrivacyZoneEvaluator { state: Mutex::new(PrivacyZoneEvaluatorState::default()) })
});

crate::method!(fn privacyzoneevaluator_degrade_coordinates(o: &PrivacyZoneEvaluator, latitude: f64, longitude: f64, distance_meters: f64) -> Coordinate);
crate::method!(fn privacyzoneevaluator_evaluate(o: &PrivacyZoneEvaluator, latitude: f64, longitude: f64, zones: Vec<CorePrivacyZone>) -> PrivacyEvaluationResult);
