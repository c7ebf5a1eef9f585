//! LocationProcessor: accepts or rejects a fix (accuracy, implied speed, distance filter,
//! elasticity, Kalman when enabled) and accumulates the odometer. The constructor's parameter names
//! come from the bindings and do not fit their types (`use_kalman` is f64, `distance_filter` i32);
//! only the type sequence is fixed.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct LocationProcessor {
    pub state: Mutex<LocationProcessorState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct LocationProcessorState {
    pub speed_threshold: f64,
    pub use_speed_filter: bool,
    pub distance_threshold: f64,
    pub use_distance_filter: bool,
    pub window_size: i32,
    pub min_samples: i32,
    pub max_samples: i32,
    pub timeout_ms: i32,
    pub adaptive_mode: bool,
    pub distance_filter: i32,
    pub speed_jump_filter: bool,
    pub use_kalman: f64,
    pub process_noise: i32,
}

crate::handle_fns!(LocationProcessor, locationprocessor);

crate::constructor!(fn locationprocessor_new(speed_threshold: f64, use_speed_filter: bool, distance_threshold: f64, use_distance_filter: bool, window_size: i32, min_samples: i32, max_samples: i32, timeout_ms: i32, adaptive_mode: bool, distance_filter: i32, speed_jump_filter: bool, use_kalman: f64, process_noise: i32) -> LocationProcessor {
    Ok(LocationProcessor { state: Mutex::new(LocationProcessorState { speed_threshold, use_speed_filter, distance_threshold, use_distance_filter, window_size, min_samples, max_samples, timeout_ms, adaptive_mode, distance_filter, speed_jump_filter, use_kalman, process_noise }) })
});

crate::method!(fn locationprocessor_has_last_location(o: &LocationProcessor) -> bool);
crate::method!(fn locationprocessor_last_effective_speed(o: &LocationProcessor) -> f64);
crate::method!(fn locationprocessor_process(o: &LocationProcessor, latitude: f64, longitude: f64, accuracy: f64, speed: f64, timestamp_ms: i64, is_moving: bool, adaptive_context: Option<AdaptiveContext>) -> LocationProcessorResult);
crate::method!(fn locationprocessor_reset(o: &LocationProcessor) -> ());
