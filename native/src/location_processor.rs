//! LocationProcessor: accepts or rejects a fix and accumulates the odometer.
//!
//! Constructor: the bindings' names do not fit their types; only the type sequence is fixed. The
//! 13 arguments are, in order (arguments 5–11 are `TlLocationFilter`'s seven fields in order):
//! 1. `GeoConfig.distanceFilter` f64 (m; ≤ 0: no distance filter)
//! 2. `GeoConfig.disableElasticity` bool
//! 3. `GeoConfig.elasticityMultiplier` f64
//! 4. `GeoConfig.enableAdaptiveMode` bool
//! 5. `trackingAccuracyThreshold` i32 (m; ≤ 0: no check)
//! 6. `maxImpliedSpeed` i32 (m/s; ≤ 0: no check)
//! 7. `odometerAccuracyThreshold` i32 (m; ≤ 0: every accepted fix counts)
//! 8. `policy` i32 raw code (0 ADJUST, 1 IGNORE, 2 DISCARD): IGNORE skips the accuracy and
//!    implied-speed checks; ADJUST and DISCARD reject (the field comments say "Reject")
//! 9. `rejectMockLocations` bool, 10. `mockDetectionLevel` i32: ignored (`process` has no mock flag)
//! 11. `useKalmanFilter` bool
//! 12. `GeoConfig.stationaryRadius` f64 (m)
//! 13. Kalman process noise i32 (m/s; ≤ 0: 3)
//!
//! `process(latitude, longitude, accuracy, speed, timestamp_ms, is_moving, adaptive_context)`,
//! checks in order, each rejection naming its `reason`:
//! - `"invalid"`: coordinates not finite or out of range (`is_error`, `error_message` set);
//! - `"duplicate"`: same timestamp and raw position as the last accepted fix;
//! - `"accuracy"`: accuracy above the tracking threshold;
//! - `"implied_speed"`: raw distance from the last accepted fix / elapsed time above the maximum
//!   (no elapsed time with a distance is an infinite speed);
//! - then, when Kalman is on, the fix goes through the processor's own filter and distances are
//!   measured between smoothed positions;
//! - `"distance_filter"`: distance from the last accepted position below the effective filter:
//!   adaptive mode with a context → [`adapt`]`(distanceFilter, ctx)`; else elastic (unless
//!   disabled): distanceFilter × (1 + elasticityMultiplier × ⌊effective speed / 5 m/s⌋); when `is_moving`
//!   is false, at least stationaryRadius. The first fix is always accepted.
//!
//! Effective speed: the given `speed` when ≥ 0, else the implied speed (0 on a first fix).
//! `distance`: metres from the last accepted position (0 on a first fix), also on rejections.
//! `odometer_delta`: `distance` of an accepted fix whose accuracy is within the odometer threshold.

use crate::adaptive_sampling::adapt;
use crate::ffi::*;
use crate::functions::haversine_m;
use crate::kalman::{KalmanLocationFilterState, DEFAULT_PROCESS_NOISE};
use crate::records::*;
use std::sync::Mutex;

pub struct LocationProcessor {
    pub state: Mutex<LocationProcessorState>,
}

/// The last accepted fix: raw position, timestamp, and the position used for distances.
#[derive(Debug, Clone, Copy)]
pub struct LastFix {
    pub raw: (f64, f64),
    pub ts: i64,
    pub pos: (f64, f64),
}

#[derive(Debug, Default)]
pub struct LocationProcessorState {
    pub distance_filter: f64,
    pub disable_elasticity: bool,
    pub elasticity_multiplier: f64,
    pub adaptive_mode: bool,
    pub tracking_accuracy_threshold: i32,
    pub max_implied_speed: i32,
    pub odometer_accuracy_threshold: i32,
    pub policy: i32,
    pub use_kalman: bool,
    pub stationary_radius: f64,
    pub process_noise: i32,
    pub kalman: KalmanLocationFilterState,
    pub last: Option<LastFix>,
    pub last_effective_speed: f64,
}

impl LocationProcessorState {
    fn process(&mut self, lat: f64, lng: f64, acc: f64, speed: f64, ts: i64, moving: bool, ctx: Option<AdaptiveContext>) -> LocationProcessorResult {
        let mut r = LocationProcessorResult::default();
        if !(lat.is_finite() && lng.is_finite() && lat.abs() <= 90.0 && lng.abs() <= 180.0) {
            r.reason = Some("invalid".into());
            r.error_message = Some(format!("invalid coordinates {lat}, {lng}"));
            r.is_error = true;
            return r;
        }
        let raw_d = self.last.map_or(0.0, |l| haversine_m(l.raw.0, l.raw.1, lat, lng));
        let dt = self.last.map_or(0.0, |l| (ts - l.ts) as f64 / 1000.0);
        let implied = match self.last {
            None => 0.0,
            Some(_) if dt > 0.0 => raw_d / dt,
            Some(_) => if raw_d > 0.0 { f64::INFINITY } else { 0.0 },
        };
        r.effective_speed = if speed >= 0.0 { speed } else if implied.is_finite() { implied } else { 0.0 };
        r.distance = self.last.map_or(0.0, |l| haversine_m(l.pos.0, l.pos.1, lat, lng));
        let checks = self.policy != 1;
        let reject = match self.last {
            Some(l) if l.ts == ts && l.raw == (lat, lng) => Some("duplicate"),
            _ if checks && self.tracking_accuracy_threshold > 0 && !(acc <= self.tracking_accuracy_threshold as f64) => Some("accuracy"),
            _ if checks && self.max_implied_speed > 0 && implied > self.max_implied_speed as f64 => Some("implied_speed"),
            _ => None,
        };
        if let Some(why) = reject {
            r.reason = Some(why.into());
            return r;
        }
        let pos = if self.use_kalman {
            let q = if self.process_noise > 0 { self.process_noise as f64 } else { DEFAULT_PROCESS_NOISE };
            self.kalman.step(lat, lng, acc, ts, q)
        } else {
            (lat, lng)
        };
        if let Some(l) = self.last {
            r.distance = haversine_m(l.pos.0, l.pos.1, pos.0, pos.1);
            let mut filter = match ctx {
                Some(c) if self.adaptive_mode => adapt(self.distance_filter, 0.0, &c).effective_distance_filter,
                _ if self.disable_elasticity => self.distance_filter,
                _ => self.distance_filter * (1.0 + self.elasticity_multiplier * (r.effective_speed / 5.0).floor()),
            };
            if !moving {
                filter = filter.max(self.stationary_radius);
            }
            if r.distance < filter {
                r.reason = Some("distance_filter".into());
                return r;
            }
        }
        r.accepted = true;
        let odo = self.odometer_accuracy_threshold;
        if odo <= 0 || acc <= odo as f64 {
            r.odometer_delta = r.distance;
        }
        self.last = Some(LastFix { raw: (lat, lng), ts, pos });
        self.last_effective_speed = r.effective_speed;
        r
    }
}

crate::handle_fns!(LocationProcessor, locationprocessor);

crate::constructor!(fn locationprocessor_new(distance_filter: f64, disable_elasticity: bool, elasticity_multiplier: f64, adaptive_mode: bool, tracking_accuracy_threshold: i32, max_implied_speed: i32, odometer_accuracy_threshold: i32, policy: i32, _reject_mock: bool, _mock_level: i32, use_kalman: bool, stationary_radius: f64, process_noise: i32) -> LocationProcessor {
    Ok(LocationProcessor { state: Mutex::new(LocationProcessorState { distance_filter, disable_elasticity, elasticity_multiplier, adaptive_mode, tracking_accuracy_threshold, max_implied_speed, odometer_accuracy_threshold, policy, use_kalman, stationary_radius, process_noise, ..Default::default() }) })
});

crate::method!(fn locationprocessor_has_last_location(o: &LocationProcessor) -> bool {
    Ok(lock(&o.state).last.is_some())
});
crate::method!(fn locationprocessor_last_effective_speed(o: &LocationProcessor) -> f64 {
    Ok(lock(&o.state).last_effective_speed)
});
crate::method!(fn locationprocessor_process(o: &LocationProcessor, latitude: f64, longitude: f64, accuracy: f64, speed: f64, timestamp_ms: i64, is_moving: bool, adaptive_context: Option<AdaptiveContext>) -> LocationProcessorResult {
    Ok(lock(&o.state).process(latitude, longitude, accuracy, speed, timestamp_ms, is_moving, adaptive_context))
});
crate::method!(fn locationprocessor_reset(o: &LocationProcessor) -> () {
    let mut st = lock(&o.state);
    st.kalman = KalmanLocationFilterState::default();
    st.last = None;
    st.last_effective_speed = 0.0;
    Ok(())
});
