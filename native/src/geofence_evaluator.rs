//! GeofenceEvaluator: indexed geofences and ENTER/EXIT transitions against the previous state.
//!
//! A geofence with at least three vertices is a polygon (ray casting over its vertices), otherwise
//! a circle of `radius` metres around (`latitude`, `longitude`) (haversine distance ≤ radius).
//! `evaluate_proximity(lat, lng, nearby)` checks the `nearby` list, then the index, then every
//! geofence the point was inside at the last evaluation (its geometry is remembered, so leaving a
//! geofence that is no longer passed or indexed still gives an EXIT). For each identifier, once:
//! "ENTER" when the point is inside and was not, "EXIT" when it was inside and is not; nothing
//! while the state is unchanged. A later definition with the same identifier replaces the
//! earlier one in that order (`nearby` wins). No DWELL is reported.
//! `index_geofences` adds or replaces by identifier; `remove_geofence` forgets one (index and
//! inside state, no EXIT); `clear_index` empties the index only (inside states are kept, so
//! re-indexing the same geofences gives no second ENTER); `clear` forgets everything.

use crate::ffi::*;
use crate::functions::{haversine_m, point_in_polygon};
use crate::records::*;
use std::sync::Mutex;

pub struct GeofenceEvaluator {
    pub state: Mutex<GeofenceEvaluatorState>,
}

/// Indexed geofences (insertion order) and the geofences the point was last inside.
#[derive(Debug, Default)]
pub struct GeofenceEvaluatorState {
    pub index: Vec<CoreGeofence>,
    pub inside: Vec<CoreGeofence>,
}

/// Whether the point is inside the geofence (polygon if ≥ 3 vertices, else circle).
pub fn contains(g: &CoreGeofence, lat: f64, lng: f64) -> bool {
    if g.vertices.len() >= 3 {
        point_in_polygon(lat, lng, &g.vertices)
    } else {
        haversine_m(lat, lng, g.latitude, g.longitude) <= g.radius
    }
}

fn upsert(list: &mut Vec<CoreGeofence>, g: CoreGeofence) {
    match list.iter_mut().find(|x| x.identifier == g.identifier) {
        Some(x) => *x = g,
        None => list.push(g),
    }
}

crate::handle_fns!(GeofenceEvaluator, geofenceevaluator);

crate::constructor!(fn geofenceevaluator_new() -> GeofenceEvaluator {
    Ok(GeofenceEvaluator { state: Mutex::new(GeofenceEvaluatorState::default()) })
});

crate::method!(fn geofenceevaluator_clear(o: &GeofenceEvaluator) -> () {
    *lock(&o.state) = GeofenceEvaluatorState::default();
    Ok(())
});
crate::method!(fn geofenceevaluator_clear_index(o: &GeofenceEvaluator) -> () {
    lock(&o.state).index.clear();
    Ok(())
});
crate::method!(fn geofenceevaluator_evaluate_proximity(o: &GeofenceEvaluator, lat: f64, lng: f64, geofences: Vec<CoreGeofence>) -> Vec<GeofenceTransition> {
    let mut st = lock(&o.state);
    let mut seen: Vec<&str> = Vec::new();
    let (mut out, mut inside) = (Vec::new(), Vec::new());
    for g in geofences.iter().chain(st.index.iter()).chain(st.inside.iter()) {
        if seen.contains(&g.identifier.as_str()) {
            continue;
        }
        seen.push(&g.identifier);
        let was = st.inside.iter().any(|x| x.identifier == g.identifier);
        let now = contains(g, lat, lng);
        if now != was {
            let action = if now { "ENTER" } else { "EXIT" };
            out.push(GeofenceTransition { identifier: g.identifier.clone(), action: action.into() });
        }
        if now {
            inside.push(g.clone());
        }
    }
    st.inside = inside;
    Ok(out)
});
crate::method!(fn geofenceevaluator_index_geofences(o: &GeofenceEvaluator, geofences: Vec<CoreGeofence>) -> () {
    let mut st = lock(&o.state);
    geofences.into_iter().for_each(|g| upsert(&mut st.index, g));
    Ok(())
});
crate::method!(fn geofenceevaluator_remove_geofence(o: &GeofenceEvaluator, identifier: String) -> () {
    let mut st = lock(&o.state);
    st.index.retain(|g| g.identifier != identifier);
    st.inside.retain(|g| g.identifier != identifier);
    Ok(())
});
