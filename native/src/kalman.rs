//! KalmanLocationFilter: smooths raw fixes (lat, lng, accuracy, ms timestamp); estimates speed.
//!
//! Rule: one scalar Kalman filter shared by latitude and longitude, its variance in m².
//! - The first fix (or the first after `reset`) starts the filter at the raw position with
//!   variance = accuracy².
//! - Each later fix: variance += dt_s × q² (q = process noise in m/s, 3 m/s here; dt from the
//!   timestamps, negative counts as 0); gain k = variance / (variance + accuracy²); position +=
//!   k × (raw − position); variance ×= 1 − k. An accuracy below 1 m (or not finite) counts as 1 m.
//! - `estimated_speed`: haversine distance between the previous and the new estimate / dt (m/s);
//!   unchanged when dt is 0; 0 before the second fix.

use crate::ffi::*;
use crate::functions::haversine_m;
use crate::records::*;
use std::sync::Mutex;

/// Process noise of the standalone filter, m/s.
pub const DEFAULT_PROCESS_NOISE: f64 = 3.0;

pub struct KalmanLocationFilter {
    pub state: Mutex<KalmanLocationFilterState>,
}

/// The filter itself, also used by LocationProcessor.
#[derive(Debug, Default, Clone)]
pub struct KalmanLocationFilterState {
    pub initialized: bool,
    pub lat: f64,
    pub lng: f64,
    /// Position variance, m².
    pub variance: f64,
    pub timestamp_ms: i64,
    pub speed: f64,
}

impl KalmanLocationFilterState {
    /// Feeds one fix, returns the smoothed (lat, lng). `q`: process noise in m/s.
    pub fn step(&mut self, lat: f64, lng: f64, accuracy: f64, ts: i64, q: f64) -> (f64, f64) {
        let acc = if accuracy.is_finite() { accuracy.max(1.0) } else { 1.0 };
        if !self.initialized {
            *self = KalmanLocationFilterState { initialized: true, lat, lng, variance: acc * acc, timestamp_ms: ts, speed: 0.0 };
            return (lat, lng);
        }
        let dt = (ts - self.timestamp_ms).max(0) as f64 / 1000.0;
        self.variance += dt * q * q;
        let k = self.variance / (self.variance + acc * acc);
        let (plat, plng) = (self.lat, self.lng);
        self.lat += k * (lat - self.lat);
        self.lng += k * (lng - self.lng);
        self.variance *= 1.0 - k;
        self.timestamp_ms = self.timestamp_ms.max(ts);
        if dt > 0.0 {
            self.speed = haversine_m(plat, plng, self.lat, self.lng) / dt;
        }
        (self.lat, self.lng)
    }
}

crate::handle_fns!(KalmanLocationFilter, kalmanlocationfilter);

crate::constructor!(fn kalmanlocationfilter_new() -> KalmanLocationFilter {
    Ok(KalmanLocationFilter { state: Mutex::new(KalmanLocationFilterState::default()) })
});

crate::method!(fn kalmanlocationfilter_estimated_speed(o: &KalmanLocationFilter) -> f64 {
    Ok(lock(&o.state).speed)
});
crate::method!(fn kalmanlocationfilter_is_initialized(o: &KalmanLocationFilter) -> bool {
    Ok(lock(&o.state).initialized)
});
crate::method!(fn kalmanlocationfilter_process(o: &KalmanLocationFilter, raw_lat: f64, raw_lng: f64, accuracy: f64, timestamp_ms: i64) -> LatLng {
    let (latitude, longitude) = lock(&o.state).step(raw_lat, raw_lng, accuracy, timestamp_ms, DEFAULT_PROCESS_NOISE);
    Ok(LatLng { latitude, longitude })
});
crate::method!(fn kalmanlocationfilter_reset(o: &KalmanLocationFilter) -> () {
    *lock(&o.state) = KalmanLocationFilterState::default();
    Ok(())
});
