//! KalmanLocationFilter: smooths raw fixes (lat, lng, accuracy, ms timestamp); estimates speed.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct KalmanLocationFilter {
    pub state: Mutex<KalmanLocationFilterState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct KalmanLocationFilterState {}

crate::handle_fns!(KalmanLocationFilter, kalmanlocationfilter);

crate::constructor!(fn kalmanlocationfilter_new() -> KalmanLocationFilter {
    Ok(KalmanLocationFilter { state: Mutex::new(KalmanLocationFilterState::default()) })
});

crate::method!(fn kalmanlocationfilter_estimated_speed(o: &KalmanLocationFilter) -> f64);
crate::method!(fn kalmanlocationfilter_is_initialized(o: &KalmanLocationFilter) -> bool);
crate::method!(fn kalmanlocationfilter_process(o: &KalmanLocationFilter, raw_lat: f64, raw_lng: f64, accuracy: f64, timestamp_ms: i64) -> LatLng);
crate::method!(fn kalmanlocationfilter_reset(o: &KalmanLocationFilter) -> ());
