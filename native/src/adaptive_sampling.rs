//! AdaptiveSamplingEngine: the effective distance filter from an adaptive context
//! (base × activity, battery and speed factors; `source` names the deciding factor).
//!
//! Constructor `(aggressive_distance_filter, balanced_distance_filter)`: the first is the base
//! distance filter (m, `GeoConfig.distanceFilter`); the second an upper bound of the effective
//! filter (m; ≤ 0 = no bound). Rule of `compute` ([`adapt`]):
//! - activity factor: STILL 2, WALKING/ON_FOOT 0.5, RUNNING 0.75, ON_BICYCLE 1, IN_VEHICLE 2,
//!   UNKNOWN 1; LOW confidence always 1;
//! - battery factor: charging 0.5; else battery level (0..1) ≤ 0.2 → 2; else 1;
//! - speed factor (m/s): < 5 (or unknown, negative) → 1; < 15 → 1.5; else 2;
//! - effective = base × the three factors (capped by the bound; never negative);
//! - source: ACTIVITY or SPEED, whichever factor is further from 1 (ratio; tie → ACTIVITY),
//!   STATIC when both are 1 (battery alone never names the source).

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct AdaptiveSamplingEngine {
    pub state: Mutex<AdaptiveSamplingEngineState>,
}

#[derive(Debug, Default)]
pub struct AdaptiveSamplingEngineState {
    /// Base distance filter, m.
    pub base_distance_filter: f64,
    /// Upper bound of the effective filter, m (≤ 0: none).
    pub max_distance_filter: f64,
}

/// The rule of the module doc; also used by LocationProcessor (with no bound).
pub fn adapt(base: f64, max: f64, c: &AdaptiveContext) -> AdaptiveSamplingResult {
    use ActivityType::*;
    let activity_factor = match (c.activity_confidence, c.activity_type) {
        (ActivityConfidence::Low, _) => 1.0,
        (_, Still | InVehicle) => 2.0,
        (_, Walking | OnFoot) => 0.5,
        (_, Running) => 0.75,
        (_, OnBicycle | Unknown) => 1.0,
    };
    let battery_factor = if c.is_charging { 0.5 } else if c.battery_level <= 0.2 { 2.0 } else { 1.0 };
    let speed_factor = if !(c.speed >= 5.0) { 1.0 } else if c.speed < 15.0 { 1.5 } else { 2.0 };
    let mut effective = (base * activity_factor * battery_factor * speed_factor).max(0.0);
    if max > 0.0 {
        effective = effective.min(max);
    }
    let (a, s) = (activity_factor.ln().abs(), speed_factor.ln().abs());
    let source = match () {
        _ if a == 0.0 && s == 0.0 => AdaptiveSource::Static,
        _ if a >= s => AdaptiveSource::Activity,
        _ => AdaptiveSource::Speed,
    };
    AdaptiveSamplingResult { effective_distance_filter: effective, base_distance_filter: base, activity_factor, battery_factor, speed_factor, source }
}

crate::handle_fns!(AdaptiveSamplingEngine, adaptivesamplingengine);

crate::constructor!(fn adaptivesamplingengine_new(base_distance_filter: f64, max_distance_filter: f64) -> AdaptiveSamplingEngine {
    Ok(AdaptiveSamplingEngine { state: Mutex::new(AdaptiveSamplingEngineState { base_distance_filter, max_distance_filter }) })
});

crate::method!(fn adaptivesamplingengine_compute(o: &AdaptiveSamplingEngine, context: AdaptiveContext) -> AdaptiveSamplingResult {
    let st = lock(&o.state);
    Ok(adapt(st.base_distance_filter, st.max_distance_filter, &context))
});
