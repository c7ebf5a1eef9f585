//! The five top-level functions (section 9 "Top-level"), plus their plain Rust versions for the
//! objects (geofences, privacy zones, trips, audit trail) to reuse.

use crate::records::{Coordinate, LocationRecord};
use crate::sha256;

/// Earth radius used by every distance in this crate: the conventional 6 371 000 m sphere.
pub const EARTH_RADIUS_M: f64 = 6_371_000.0;

/// Great-circle (haversine) distance in metres between two lat/lng points given in degrees.
pub fn haversine_m(lat1: f64, lon1: f64, lat2: f64, lon2: f64) -> f64 {
    let (p1, p2) = (lat1.to_radians(), lat2.to_radians());
    let dp = (lat2 - lat1).to_radians();
    let dl = (lon2 - lon1).to_radians();
    let a = (dp / 2.0).sin().powi(2) + p1.cos() * p2.cos() * (dl / 2.0).sin().powi(2);
    2.0 * EARTH_RADIUS_M * a.clamp(0.0, 1.0).sqrt().asin()
}

/// Ray casting with longitude as x and latitude as y (planar; no antimeridian handling). Fewer than
/// three vertices is never inside; a closing vertex equal to the first is allowed.
pub fn point_in_polygon(lat: f64, lng: f64, v: &[Coordinate]) -> bool {
    if v.len() < 3 {
        return false;
    }
    let mut inside = false;
    let mut j = v.len() - 1;
    for i in 0..v.len() {
        let (xi, yi, xj, yj) = (v[i].lng, v[i].lat, v[j].lng, v[j].lat);
        if (yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi {
            inside = !inside;
        }
        j = i;
    }
    inside
}

/// Lower-case hex SHA-256 of the UTF-8 text.
pub fn sha256_hex(s: &str) -> String {
    sha256::hex(s.as_bytes())
}

/// Fixed-decimal number text; a result that rounds to zero never carries a minus sign.
fn num(x: f64, decimals: usize) -> String {
    let s = format!("{x:.decimals$}");
    match s.strip_prefix('-') {
        Some(rest) if rest.bytes().all(|c| c == b'0' || c == b'.') => rest.to_string(),
        _ => s,
    }
}

/// The text hashed for audit entry `index`: chain hash = `sha256_hex(canonical_string(prev, i, loc))`.
/// AuditTrailEngine's `generate_next_hash` and `verify_chain` must both use this function.
///
/// Rule: the fields joined by `|`, in this order:
/// `previous_hash|index|uuid|latitude|longitude|timestamp|accuracy|speed|heading|altitude|is_moving`
/// - `previous_hash`, `uuid`, `timestamp`: verbatim;
/// - `index`: decimal i32 (`-` only if negative);
/// - `latitude`, `longitude`: fixed 7 decimals (`{:.7}`); `accuracy`, `speed`, `heading`,
///   `altitude`: fixed 2 decimals (`{:.2}`), i.e. Rust's correctly rounded text of the exact binary
///   value (exact ties to even: 0.125 → `0.12`); a value that rounds to zero has no sign
///   (`-0.0`, `-0.001` → `0.00`); NaN → `NaN`, ±∞ → `inf`/`-inf`;
/// - `is_moving`: `1` or `0`.
///
/// Example: `("abc", 3, {uuid "u-1", 52.5, 13.4, "2024-01-01T00:00:00.000Z", 5, 1.5, 90, 34.25, true})`
/// → `abc|3|u-1|52.5000000|13.4000000|2024-01-01T00:00:00.000Z|5.00|1.50|90.00|34.25|1`.
pub fn canonical_string(previous_hash: &str, index: i32, l: &LocationRecord) -> String {
    format!(
        "{}|{}|{}|{}|{}|{}|{}|{}|{}|{}|{}",
        previous_hash,
        index,
        l.uuid,
        num(l.latitude, 7),
        num(l.longitude, 7),
        l.timestamp,
        num(l.accuracy, 2),
        num(l.speed, 2),
        num(l.heading, 2),
        num(l.altitude, 2),
        if l.is_moving { 1 } else { 0 }
    )
}

/// Prefix of the genesis rule.
pub const GENESIS_PREFIX: &str = "tracelet-genesis:";

/// First previous-hash of a device's audit chain: `sha256_hex("tracelet-genesis:" + device_id)`
/// (lower-case hex, device_id verbatim UTF-8).
pub fn genesis_hash(device_id: &str) -> String {
    sha256_hex(&format!("{GENESIS_PREFIX}{device_id}"))
}

crate::function!(fn build_canonical_string(previous_hash: String, index: i32, loc: LocationRecord) -> String {
    Ok(canonical_string(&previous_hash, index, &loc))
});
crate::function!(fn compute_genesis_hash(device_id: String) -> String {
    Ok(genesis_hash(&device_id))
});
crate::function!(fn haversine(lat1: f64, lon1: f64, lat2: f64, lon2: f64) -> f64 {
    Ok(haversine_m(lat1, lon1, lat2, lon2))
});
crate::function!(fn is_point_in_polygon(latitude: f64, longitude: f64, vertices: Vec<Coordinate>) -> bool {
    Ok(point_in_polygon(latitude, longitude, &vertices))
});
crate::function!(fn sha256(input: String) -> String {
    Ok(sha256_hex(&input))
});
