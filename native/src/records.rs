//! Wire format of native-abi.md section 8: big-endian, no padding, fields in declaration order.
//! Every record, enum and the TraceletError of section 8.3/8.2/8.4 is declared here with its
//! reader and writer; `ffi::lift` / `ffi::Ret` turn them into whole argument/return buffers.

use crate::ffi::{lift, to_buf, Arg, Res, Ret, RustBuffer};
use std::collections::HashMap;

pub type R<T> = Result<T, String>;

/// Reads a byte slice front to back; every read is bounds-checked (never panics).
pub struct Reader<'a> {
    b: &'a [u8],
    p: usize,
}

impl<'a> Reader<'a> {
    pub fn new(b: &'a [u8]) -> Self { Reader { b, p: 0 } }
    pub fn remaining(&self) -> usize { self.b.len() - self.p }
    pub fn take(&mut self, n: usize) -> R<&'a [u8]> {
        if n > self.remaining() {
            return Err(format!("buffer too short: need {n} bytes at offset {}, have {}", self.p, self.remaining()));
        }
        let s = &self.b[self.p..self.p + n];
        self.p += n;
        Ok(s)
    }
    fn arr<const N: usize>(&mut self) -> R<[u8; N]> {
        Ok(self.take(N)?.try_into().unwrap())
    }
    /// An i32 count/length; negative is an error.
    pub fn count(&mut self) -> R<usize> {
        let n = i32::read(self)?;
        if n < 0 {
            return Err(format!("negative length {n}"));
        }
        Ok(n as usize)
    }
}

/// A value with a wire form. `write` appends to the Vec.
pub trait Wire: Sized {
    fn read(r: &mut Reader) -> R<Self>;
    fn write(&self, w: &mut Vec<u8>);
}

macro_rules! wire_num {
    ($($t:ty),*) => {$(
        impl Wire for $t {
            fn read(r: &mut Reader) -> R<Self> { Ok(<$t>::from_be_bytes(r.arr()?)) }
            fn write(&self, w: &mut Vec<u8>) { w.extend_from_slice(&self.to_be_bytes()) }
        }
    )*};
}
wire_num!(u8, i32, i64, f64);

impl Wire for bool {
    fn read(r: &mut Reader) -> R<Self> { Ok(u8::read(r)? != 0) }
    fn write(&self, w: &mut Vec<u8>) { w.push(*self as u8) }
}

/// Nested String: i32 byte count + UTF-8.
impl Wire for String {
    fn read(r: &mut Reader) -> R<Self> {
        let n = r.count()?;
        String::from_utf8(r.take(n)?.to_vec()).map_err(|_| "string is not valid UTF-8".to_string())
    }
    fn write(&self, w: &mut Vec<u8>) {
        (self.len() as i32).write(w);
        w.extend_from_slice(self.as_bytes());
    }
}

impl<T: Wire> Wire for Option<T> {
    fn read(r: &mut Reader) -> R<Self> {
        Ok(if u8::read(r)? == 0 { None } else { Some(T::read(r)?) })
    }
    fn write(&self, w: &mut Vec<u8>) {
        match self {
            None => w.push(0),
            Some(v) => {
                w.push(1);
                v.write(w)
            }
        }
    }
}

impl<T: Wire> Wire for Vec<T> {
    fn read(r: &mut Reader) -> R<Self> {
        let n = r.count()?;
        let mut v = Vec::with_capacity(n.min(r.remaining()));
        for _ in 0..n {
            v.push(T::read(r)?);
        }
        Ok(v)
    }
    fn write(&self, w: &mut Vec<u8>) {
        (self.len() as i32).write(w);
        self.iter().for_each(|x| x.write(w));
    }
}

impl Wire for HashMap<String, String> {
    fn read(r: &mut Reader) -> R<Self> {
        let n = r.count()?;
        let mut m = HashMap::new();
        for _ in 0..n {
            let k = String::read(r)?;
            m.insert(k, String::read(r)?);
        }
        Ok(m)
    }
    fn write(&self, w: &mut Vec<u8>) {
        (self.len() as i32).write(w);
        for (k, v) in self {
            k.write(w);
            v.write(w);
        }
    }
}

/// `bytes`: i32 length + raw bytes (the prefix is kept at top level too).
#[derive(Debug, Clone, Default, PartialEq)]
pub struct Bytes(pub Vec<u8>);
impl Wire for Bytes {
    fn read(r: &mut Reader) -> R<Self> {
        let n = r.count()?;
        Ok(Bytes(r.take(n)?.to_vec()))
    }
    fn write(&self, w: &mut Vec<u8>) {
        (self.0.len() as i32).write(w);
        w.extend_from_slice(&self.0);
    }
}

// Buffer-carried top-level arguments and returns: every Wire type except String (ffi.rs: raw).
macro_rules! buf_type {
    ($([$($g:tt)*] $t:ty),*) => {$(
        impl<$($g)*> Ret for $t {
            type C = RustBuffer;
            fn lower(self) -> RustBuffer { to_buf(&self) }
            fn zero() -> RustBuffer { RustBuffer::empty() }
        }
        impl<$($g)*> Arg for $t {
            type C = RustBuffer;
            fn lift(b: RustBuffer) -> Res<Self> { lift(b) }
        }
    )*};
}
buf_type!([T: Wire] Option<T>, [T: Wire] Vec<T>, [] Bytes, [] HashMap<String, String>);

/// Fieldless enums: i32, 1-based declaration index. The first variant is the Default.
macro_rules! enums {
    ($($name:ident { $first:ident $(, $v:ident)* })*) => {$(
        #[derive(Debug, Clone, Copy, PartialEq, Eq, Hash, Default)]
        pub enum $name { #[default] $first $(, $v)* }
        impl $name {
            pub const ALL: &'static [$name] = &[$name::$first $(, $name::$v)*];
        }
        impl Wire for $name {
            fn read(r: &mut Reader) -> R<Self> {
                let n = i32::read(r)?;
                if n < 1 || n as usize > Self::ALL.len() {
                    return Err(format!("invalid {} value {n}", stringify!($name)));
                }
                Ok(Self::ALL[n as usize - 1])
            }
            fn write(&self, w: &mut Vec<u8>) { (*self as i32 + 1).write(w) }
        }
        buf_type!([] $name);
    )*};
}
enums! {
    ActivityType { Still, Walking, Running, OnFoot, InVehicle, OnBicycle, Unknown }
    ActivityConfidence { Low, Medium, High }
    AdaptiveSource { Activity, Speed, Static }
    CoordinatorAction { None, SwitchToContinuous, SwitchToStationaryGeofences, SwitchToStationaryPeriodic }
    TrackingMode { Continuous, StationaryGeofences, StationaryPeriodic }
}

/// Records: fields in wire order (section 8.3); Rust names are the snake_case Kotlin names.
macro_rules! records {
    ($($name:ident { $($f:ident : $t:ty),* $(,)? })*) => {$(
        #[derive(Debug, Clone, Default, PartialEq)]
        pub struct $name { $(pub $f: $t),* }
        impl Wire for $name {
            fn read(r: &mut Reader) -> R<Self> { Ok($name { $($f: <$t>::read(r)?),* }) }
            fn write(&self, w: &mut Vec<u8>) { $(self.$f.write(w);)* }
        }
        buf_type!([] $name);
    )*};
}
records! {
    LocationRecord { uuid: String, latitude: f64, longitude: f64, timestamp: String, accuracy: f64,
        speed: f64, heading: f64, altitude: f64, is_moving: bool }
    DbLocationRecord { id: i64, uuid: Option<String>, timestamp: String, latitude: f64, longitude: f64,
        accuracy: f64, speed: f64, heading: f64, altitude: f64, is_mock: bool, is_moving: bool,
        activity: String, route_context: Option<String>, event_type: String, event_payload: Option<String> }
    DbAuditRecord { uuid: String, audit_hash: String, audit_previous_hash: String, audit_chain_index: i32,
        audit_created_at: i64 }
    LogEntry { id: i64, level: String, message: String, timestamp: String, source: String }
    LocationQuery { start_time_ms: Option<i64>, end_time_ms: Option<i64>, limit: Option<i32>,
        offset: Option<i32>, order_descending: Option<bool> }
    Coordinate { lat: f64, lng: f64 }
    LatLng { latitude: f64, longitude: f64 }
    TripLocation { latitude: f64, longitude: f64 }
    TripWaypoint { latitude: f64, longitude: f64, timestamp_ms: i64 }
    TripData { distance_meters: f64, duration_seconds: f64, start_location: Option<TripLocation>,
        stop_location: Option<TripLocation>, waypoints: Vec<TripWaypoint> }
    CoreGeofence { identifier: String, latitude: f64, longitude: f64, radius: f64,
        vertices: Vec<Coordinate>, extras: Option<String> }
    CorePrivacyZone { identifier: String, latitude: f64, longitude: f64, radius: f64, action: i32,
        degraded_accuracy_meters: f64 }
    GeofenceTransition { identifier: String, action: String }
    PrivacyEvaluationResult { action: Option<i32>, matched_zone_id: Option<String>,
        degraded_accuracy_meters: Option<f64> }
    AdaptiveContext { battery_level: f64, is_charging: bool, activity_type: ActivityType,
        activity_confidence: ActivityConfidence, speed: f64 }
    AdaptiveSamplingResult { effective_distance_filter: f64, base_distance_filter: f64,
        activity_factor: f64, battery_factor: f64, speed_factor: f64, source: AdaptiveSource }
    AuditAppendResult { hash: String, previous_hash: String, chain_index: i32 }
    AuditRecordWithLocation { hash: String, previous_hash: String, chain_index: i32, has_location: bool,
        location: Option<LocationRecord> }
    AuditVerificationResult { is_valid: bool, total_records: i32, verified_records: i32,
        broken_at_index: Option<i32>, broken_at_uuid: Option<String>, error: Option<String> }
    BudgetAdjustmentEvent { current_battery_drain: f64, target_budget: f64, new_distance_filter: f64,
        new_desired_accuracy: i32, new_periodic_interval: Option<i32> }
    HealthState { is_tracking: bool, is_moving: bool, current_activity: String, battery_level: f64 }
    LocationProcessorResult { accepted: bool, effective_speed: f64, odometer_delta: f64, distance: f64,
        reason: Option<String>, error_message: Option<String>, is_error: bool }
    ScheduleAlarms { next_start_ms: i64, next_stop_ms: i64 }
    GeoConfig { desired_accuracy: i32, distance_filter: f64, stationary_radius: f64, location_timeout: i32,
        disable_elasticity: bool, elasticity_multiplier: f64, enable_adaptive_mode: bool,
        enable_timestamp_meta: bool, enable_sparse_updates: bool, sparse_distance_threshold: f64,
        stop_after_elapsed_minutes: i32, max_monitored_geofences: i32, periodic_location_interval: i32,
        periodic_desired_accuracy: i32, sparse_max_idle_seconds: i32, battery_budget_per_hour: f64,
        enable_dead_reckoning: bool, dead_reckoning_activation_delay: i32, dead_reckoning_max_duration: i32,
        resolve_address: bool }
    MotionConfig { stop_timeout: i32, motion_trigger_delay: i32, disable_motion_activity_updates: bool,
        disable_stop_detection: bool, shake_threshold: f64, is_moving: bool,
        activity_recognition_interval: i32, minimum_activity_recognition_confidence: i32,
        stop_detection_delay: i32, stop_on_stationary: bool, stationary_radius: f64,
        use_significant_changes_only: bool, still_threshold: f64, still_sample_count: i32,
        motion_detection_mode: i32, speed_moving_threshold: f64, speed_stationary_delay: i32,
        stationary_tracking_mode: i32, stationary_periodic_interval: i32, stationary_periodic_accuracy: i32,
        speed_wake_confirm_count: i32 }
    HttpConfig { url: Option<String>, method: i32, headers: HashMap<String, String>, batch_sync: bool,
        max_batch_size: i32, auto_sync: bool, max_retries: i32, retry_backoff_base: i32,
        retry_backoff_cap: i32, auto_sync_delay: i32, ssl_pinning_certificates: Option<Vec<String>>,
        ssl_pinning_fingerprints: Option<Vec<String>>, http_root_property: Option<String>,
        params: Option<HashMap<String, String>>, extras: Option<HashMap<String, String>>,
        disable_auto_sync_on_cellular: bool, enable_delta_compression: bool,
        delta_coordinate_precision: i32, locations_order_direction: i32 }
    GeofenceConfig { geofence_initial_trigger: bool, geofence_initial_trigger_entry: bool,
        geofence_proximity_radius: i32 }
    PersistenceConfig { max_days_to_persist: i32, max_records_to_persist: i32 }
    AuditConfig { enabled: bool }
    SecurityConfig { encrypt_database: bool }
    AttestationConfig { enabled: bool }
    EngineConfig { geo: GeoConfig, motion: MotionConfig, http: HttpConfig, geofence: GeofenceConfig,
        persistence: PersistenceConfig, audit: AuditConfig, security: SecurityConfig,
        attestation: AttestationConfig }
}

/// The declared error (section 8.4): i32 tag (1 Database, 2 Network, 3 Config) + String.
#[derive(Debug, Clone, PartialEq)]
pub enum TraceletError {
    Database(String),
    Network(String),
    Config(String),
}

impl TraceletError {
    fn parts(&self) -> (i32, &'static str, &String) {
        match self {
            TraceletError::Database(s) => (1, "Database", s),
            TraceletError::Network(s) => (2, "Network", s),
            TraceletError::Config(s) => (3, "Config", s),
        }
    }
}

impl Wire for TraceletError {
    fn read(r: &mut Reader) -> R<Self> {
        let tag = i32::read(r)?;
        let s = String::read(r)?;
        match tag {
            1 => Ok(TraceletError::Database(s)),
            2 => Ok(TraceletError::Network(s)),
            3 => Ok(TraceletError::Config(s)),
            _ => Err(format!("invalid TraceletError tag {tag}")),
        }
    }
    fn write(&self, w: &mut Vec<u8>) {
        let (tag, _, s) = self.parts();
        tag.write(w);
        s.write(w);
    }
}

impl std::fmt::Display for TraceletError {
    fn fmt(&self, f: &mut std::fmt::Formatter) -> std::fmt::Result {
        let (_, kind, s) = self.parts();
        write!(f, "{kind} error: {s}")
    }
}
