//! TripManager: trips from motion changes and fixes (distance, duration, waypoints).
//!
//! Rule of `on_motion_state_changed(is_moving, latitude?, longitude?, timestamp_ms, odometer)`:
//! - moving with no trip active: a trip starts (start location = the given position when both
//!   coordinates are given, start time, start odometer); returns None.
//! - stationary with a trip active: the trip ends and is returned; the stop location is the given
//!   position (when both coordinates are given). duration = (stop − start time) / 1000 s, ≥ 0.
//!   distance (m) = odometer(stop) − odometer(start) when that is > 0 (the SDK's odometer counts
//!   accurate fixes only), else the haversine length of start → waypoints → stop.
//! - otherwise (no change) None.
//!
//! `on_location_received` while a trip is active adds a waypoint and its path distance.

use crate::ffi::*;
use crate::functions::haversine_m;
use crate::records::*;
use std::sync::Mutex;

pub struct TripManager {
    pub state: Mutex<TripManagerState>,
}

#[derive(Debug, Default)]
pub struct TripManagerState {
    pub active: bool,
    pub start: Option<TripLocation>,
    pub start_ms: i64,
    pub start_odometer: i64,
    /// The last point of the path, for its length.
    pub last: Option<(f64, f64)>,
    pub path_m: f64,
    pub waypoints: Vec<TripWaypoint>,
}

impl TripManagerState {
    fn walk(&mut self, lat: f64, lng: f64) {
        if let Some((a, b)) = self.last {
            self.path_m += haversine_m(a, b, lat, lng);
        }
        self.last = Some((lat, lng));
    }
}

fn location(lat: Option<f64>, lng: Option<f64>) -> Option<TripLocation> {
    Some(TripLocation { latitude: lat?, longitude: lng? })
}

crate::handle_fns!(TripManager, tripmanager);

crate::constructor!(fn tripmanager_new() -> TripManager {
    Ok(TripManager { state: Mutex::new(TripManagerState::default()) })
});

crate::method!(fn tripmanager_is_trip_active(o: &TripManager) -> bool {
    Ok(lock(&o.state).active)
});
crate::method!(fn tripmanager_on_location_received(o: &TripManager, latitude: f64, longitude: f64, timestamp_ms: i64) -> () {
    let mut st = lock(&o.state);
    if st.active {
        st.walk(latitude, longitude);
        st.waypoints.push(TripWaypoint { latitude, longitude, timestamp_ms });
    }
    Ok(())
});
crate::method!(fn tripmanager_on_motion_state_changed(o: &TripManager, is_moving: bool, latitude: Option<f64>, longitude: Option<f64>, timestamp_ms: i64, odometer: i64) -> Option<TripData> {
    let mut st = lock(&o.state);
    let here = location(latitude, longitude);
    if is_moving && !st.active {
        let last = here.as_ref().map(|l| (l.latitude, l.longitude));
        *st = TripManagerState { active: true, start: here, start_ms: timestamp_ms, start_odometer: odometer, last, ..Default::default() };
        return Ok(None);
    }
    if is_moving || !st.active {
        return Ok(None);
    }
    if let Some(l) = &here {
        st.walk(l.latitude, l.longitude);
    }
    let st = std::mem::take(&mut *st);
    let odo = odometer.saturating_sub(st.start_odometer);
    Ok(Some(TripData {
        distance_meters: if odo > 0 { odo as f64 } else { st.path_m },
        duration_seconds: (timestamp_ms.saturating_sub(st.start_ms) as f64 / 1000.0).max(0.0),
        start_location: st.start,
        stop_location: here,
        waypoints: st.waypoints,
    }))
});
crate::method!(fn tripmanager_reset(o: &TripManager) -> () {
    *lock(&o.state) = TripManagerState::default();
    Ok(())
});
