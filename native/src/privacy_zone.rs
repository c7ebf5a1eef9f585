//! PrivacyZoneEvaluator: zone matching and coordinates coarsened to a grid.
//!
//! Action codes (`CorePrivacyZone.action`, returned verbatim in `PrivacyEvaluationResult.action`):
//! **0 = exclude** (drop the location), **1 = degrade** (report it coarsened with
//! `degrade_coordinates(lat, lng, degradedAccuracyMeters)` and that accuracy).
//! A zone is a circle: haversine distance to (`latitude`, `longitude`) ≤ `radius` metres.
//! `evaluate` returns the first zone of the list containing the point (action, identifier,
//! degradedAccuracyMeters), or all three None when none does.

use crate::functions::haversine_m;
use crate::records::*;
use std::sync::Mutex;

/// Metres per degree of latitude used by the grid.
pub const M_PER_DEG: f64 = 111_320.0;

pub struct PrivacyZoneEvaluator {
    pub state: Mutex<PrivacyZoneEvaluatorState>,
}

/// No state: both methods are pure.
#[derive(Debug, Default)]
pub struct PrivacyZoneEvaluatorState {}

/// The centre of the grid cell of `metres` containing the point. Rows are `metres / 111320`
/// degrees of latitude counted from the equator; columns are `metres / (111320 · cos(row centre
/// latitude))` degrees counted from -180 (at most 360). Every point of a cell gives exactly the
/// same centre. The column width is computed at the cell's centre latitude only: a point is at most
/// `metres / 2` north or south of the centre, but east or west up to half a column at its own
/// latitude, `metres / 2 · cos(lat) / cos(centre latitude)`, which is more than `metres / 2` on
/// the cell's equator side (so no `metres / √2` bound). `metres` ≤ 0 or not finite: the point unchanged.
pub fn degrade(lat: f64, lng: f64, metres: f64) -> Coordinate {
    if !(metres > 0.0 && metres.is_finite() && lat.is_finite() && lng.is_finite()) {
        return Coordinate { lat, lng };
    }
    let lat_step = metres / M_PER_DEG;
    let clat = (((lat / lat_step).floor() + 0.5) * lat_step).clamp(-90.0, 90.0);
    let lng_step = (metres / (M_PER_DEG * clat.to_radians().cos().max(1e-12))).min(360.0);
    let mut clng = (((lng + 180.0) / lng_step).floor() + 0.5) * lng_step - 180.0;
    if clng > 180.0 {
        clng -= 360.0;
    }
    Coordinate { lat: clat, lng: clng }
}

crate::handle_fns!(PrivacyZoneEvaluator, privacyzoneevaluator);

crate::constructor!(fn privacyzoneevaluator_new() -> PrivacyZoneEvaluator {
    Ok(PrivacyZoneEvaluator { state: Mutex::new(PrivacyZoneEvaluatorState::default()) })
});

crate::method!(fn privacyzoneevaluator_degrade_coordinates(_o: &PrivacyZoneEvaluator, latitude: f64, longitude: f64, distance_meters: f64) -> Coordinate {
    Ok(degrade(latitude, longitude, distance_meters))
});
crate::method!(fn privacyzoneevaluator_evaluate(_o: &PrivacyZoneEvaluator, latitude: f64, longitude: f64, zones: Vec<CorePrivacyZone>) -> PrivacyEvaluationResult {
    let hit = zones.into_iter().find(|z| haversine_m(latitude, longitude, z.latitude, z.longitude) <= z.radius);
    Ok(match hit {
        Some(z) => PrivacyEvaluationResult {
            action: Some(z.action),
            matched_zone_id: Some(z.identifier),
            degraded_accuracy_meters: Some(z.degraded_accuracy_meters),
        },
        None => PrivacyEvaluationResult::default(),
    })
});
