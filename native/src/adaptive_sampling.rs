//! AdaptiveSamplingEngine: the effective distance filter from an adaptive context
//! (base × activity, battery and speed factors; `source` names the deciding factor).
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct AdaptiveSamplingEngine {
    pub state: Mutex<AdaptiveSamplingEngineState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct AdaptiveSamplingEngineState {
    pub aggressive_distance_filter: f64,
    pub balanced_distance_filter: f64,
}

crate::handle_fns!(AdaptiveSamplingEngine, adaptivesamplingengine);

crate::constructor!(fn adaptivesamplingengine_new(aggressive_distance_filter: f64, balanced_distance_filter: f64) -> AdaptiveSamplingEngine {
    Ok(AdaptiveSamplingEngine { state: Mutex::new(AdaptiveSamplingEngineState { aggressive_distance_filter, balanced_distance_filter }) })
});

crate::method!(fn adaptivesamplingengine_compute(o: &AdaptiveSamplingEngine, context: AdaptiveContext) -> AdaptiveSamplingResult);
