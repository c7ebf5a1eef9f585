//! EngineState: the engine config (also from JSON), health, route context, dynamic headers, the
//! tracking flag and the persist mode. Used by EventDispatcher (route context, persistence rules).
//! Also home of the crate's small std-only JSON parser (`Json::parse`).

use crate::ffi::*;
use crate::records::*;
use std::collections::HashMap;
use std::sync::Mutex;

pub struct EngineState {
    pub state: Mutex<EngineStateState>,
}

/// PersistMode codes (sdk.model.PersistMode): what the dispatcher may store (NONE = 3: nothing).
pub const PERSIST_ALL: i32 = 0;
pub const PERSIST_LOCATION: i32 = 1;
pub const PERSIST_GEOFENCE: i32 = 2;

/// Mutable state. `config` starts at [`default_config`].
#[derive(Debug)]
pub struct EngineStateState {
    pub config: EngineConfig,
    pub tracking: bool,
    pub route_context: Option<String>,
    /// Merged over `config.http.headers` by `get_config` (dynamic values win).
    pub dynamic_headers: HashMap<String, String>,
    /// PersistMode code (`PERSIST_*`); not part of the EngineConfig record, set from the JSON key
    /// `persistence.persistMode` (default ALL).
    pub persist_mode: i32,
    /// Health, fed by EventDispatcher: the last fix's motion flag (None: `config.motion.isMoving`),
    /// activity (default "unknown") and battery level (-1 = unknown).
    pub moving: Option<bool>,
    pub activity: String,
    pub battery_level: f64,
}

impl Default for EngineStateState {
    fn default() -> Self {
        EngineStateState {
            config: default_config(),
            tracking: false,
            route_context: None,
            dynamic_headers: HashMap::new(),
            persist_mode: PERSIST_ALL,
            moving: None,
            activity: "unknown".into(),
            battery_level: -1.0,
        }
    }
}

/// The TlConfig defaults (examples/config.json) for the fields the EngineConfig record carries;
/// enum fields hold the 0-based codes of native-abi 8.6 (HIGH 0, MEDIUM 1, POST 0, ASCENDING 0,
/// SPEED 1, GEOFENCES 1). `autoSyncDelay` null → 0, `headers` null → empty.
pub fn default_config() -> EngineConfig {
    EngineConfig {
        geo: GeoConfig {
            desired_accuracy: 0, distance_filter: 10.0, stationary_radius: 25.0, location_timeout: 60,
            disable_elasticity: false, elasticity_multiplier: 1.0, enable_adaptive_mode: false,
            enable_timestamp_meta: false, enable_sparse_updates: false, sparse_distance_threshold: 50.0,
            stop_after_elapsed_minutes: -1, max_monitored_geofences: 97, periodic_location_interval: 900,
            periodic_desired_accuracy: 1, sparse_max_idle_seconds: 300, battery_budget_per_hour: 0.0,
            enable_dead_reckoning: false, dead_reckoning_activation_delay: 10, dead_reckoning_max_duration: 60,
            resolve_address: false,
        },
        motion: MotionConfig {
            stop_timeout: 5, motion_trigger_delay: 0, disable_motion_activity_updates: false,
            disable_stop_detection: false, shake_threshold: 0.5, is_moving: false,
            activity_recognition_interval: 10000, minimum_activity_recognition_confidence: 75,
            stop_detection_delay: 0, stop_on_stationary: false, stationary_radius: 25.0,
            use_significant_changes_only: false, still_threshold: 0.1, still_sample_count: 10,
            motion_detection_mode: 1, speed_moving_threshold: 1.0, speed_stationary_delay: 60,
            stationary_tracking_mode: 1, stationary_periodic_interval: 900, stationary_periodic_accuracy: 1,
            speed_wake_confirm_count: 2,
        },
        http: HttpConfig {
            url: None, method: 0, headers: HashMap::new(), batch_sync: false, max_batch_size: 100,
            auto_sync: false, max_retries: 3, retry_backoff_base: 1000, retry_backoff_cap: 60000,
            auto_sync_delay: 0, ssl_pinning_certificates: None, ssl_pinning_fingerprints: None,
            http_root_property: Some("location".into()), params: None, extras: None,
            disable_auto_sync_on_cellular: false, enable_delta_compression: false,
            delta_coordinate_precision: 6, locations_order_direction: 0,
        },
        geofence: GeofenceConfig { geofence_initial_trigger: true, geofence_initial_trigger_entry: true,
            geofence_proximity_radius: 1000 },
        persistence: PersistenceConfig { max_days_to_persist: 1, max_records_to_persist: -1 },
        audit: AuditConfig { enabled: false },
        security: SecurityConfig { encrypt_database: false },
        attestation: AttestationConfig { enabled: false },
    }
}

// ---- JSON (RFC 8259, std only) ----

/// A parsed JSON value; objects keep their key order (a repeated key: the last one wins on `get`).
#[derive(Debug, Clone, PartialEq)]
pub enum Json {
    Null,
    Bool(bool),
    Num(f64),
    Str(String),
    Arr(Vec<Json>),
    Obj(Vec<(String, Json)>),
}

impl Json {
    /// Parses one JSON text (surrounding whitespace allowed); errors name the byte offset.
    pub fn parse(s: &str) -> Result<Json, String> {
        let mut p = Parser { b: s.as_bytes(), i: 0 };
        let v = p.value(0)?;
        p.ws();
        if p.i != p.b.len() {
            return Err(p.err("trailing characters"));
        }
        Ok(v)
    }
    pub fn get(&self, key: &str) -> Option<&Json> {
        match self {
            Json::Obj(m) => m.iter().rev().find(|(k, _)| k == key).map(|(_, v)| v),
            _ => None,
        }
    }
    pub fn str(&self) -> Option<&str> {
        if let Json::Str(s) = self { Some(s) } else { None }
    }
    pub fn num(&self) -> Option<f64> {
        if let Json::Num(n) = self { Some(*n) } else { None }
    }
    pub fn bool(&self) -> Option<bool> {
        if let Json::Bool(b) = self { Some(*b) } else { None }
    }
}

struct Parser<'a> {
    b: &'a [u8],
    i: usize,
}

impl Parser<'_> {
    fn err(&self, m: &str) -> String {
        format!("{m} at offset {}", self.i)
    }
    fn ws(&mut self) {
        while matches!(self.b.get(self.i), Some(b' ' | b'\t' | b'\n' | b'\r')) {
            self.i += 1;
        }
    }
    fn eat(&mut self, c: u8) -> bool {
        self.ws();
        let ok = self.b.get(self.i) == Some(&c);
        self.i += ok as usize;
        ok
    }
    fn lit(&mut self, word: &str, v: Json) -> Result<Json, String> {
        if self.b[self.i..].starts_with(word.as_bytes()) {
            self.i += word.len();
            Ok(v)
        } else {
            Err(self.err("invalid literal"))
        }
    }
    fn value(&mut self, depth: usize) -> Result<Json, String> {
        if depth > 128 {
            return Err(self.err("nesting too deep"));
        }
        self.ws();
        match self.b.get(self.i) {
            None => Err(self.err("unexpected end")),
            Some(b'n') => self.lit("null", Json::Null),
            Some(b't') => self.lit("true", Json::Bool(true)),
            Some(b'f') => self.lit("false", Json::Bool(false)),
            Some(b'"') => self.string().map(Json::Str),
            Some(b'[') => {
                self.i += 1;
                let mut v = Vec::new();
                if self.eat(b']') {
                    return Ok(Json::Arr(v));
                }
                loop {
                    v.push(self.value(depth + 1)?);
                    if self.eat(b']') {
                        return Ok(Json::Arr(v));
                    }
                    if !self.eat(b',') {
                        return Err(self.err("expected ',' or ']'"));
                    }
                }
            }
            Some(b'{') => {
                self.i += 1;
                let mut m = Vec::new();
                if self.eat(b'}') {
                    return Ok(Json::Obj(m));
                }
                loop {
                    self.ws();
                    if self.b.get(self.i) != Some(&b'"') {
                        return Err(self.err("expected a key"));
                    }
                    let k = self.string()?;
                    if !self.eat(b':') {
                        return Err(self.err("expected ':'"));
                    }
                    m.push((k, self.value(depth + 1)?));
                    if self.eat(b'}') {
                        return Ok(Json::Obj(m));
                    }
                    if !self.eat(b',') {
                        return Err(self.err("expected ',' or '}'"));
                    }
                }
            }
            Some(_) => self.number(),
        }
    }
    fn number(&mut self) -> Result<Json, String> {
        let s = self.i;
        let digits = |p: &mut Self| {
            let d = p.i;
            while p.b.get(p.i).map_or(false, u8::is_ascii_digit) {
                p.i += 1;
            }
            p.i > d
        };
        self.i += (self.b.get(self.i) == Some(&b'-')) as usize;
        let lead_zero = self.b.get(self.i) == Some(&b'0');
        if !digits(self) || (lead_zero && self.i - s > 1 + (self.b[s] == b'-') as usize) {
            return Err(self.err("invalid number"));
        }
        if self.b.get(self.i) == Some(&b'.') {
            self.i += 1;
            if !digits(self) {
                return Err(self.err("invalid number"));
            }
        }
        if matches!(self.b.get(self.i), Some(b'e' | b'E')) {
            self.i += 1;
            if matches!(self.b.get(self.i), Some(b'+' | b'-')) {
                self.i += 1;
            }
            if !digits(self) {
                return Err(self.err("invalid number"));
            }
        }
        let t = std::str::from_utf8(&self.b[s..self.i]).unwrap_or("");
        t.parse().map(Json::Num).map_err(|_| self.err("invalid number"))
    }
    fn hex4(&mut self) -> Result<u32, String> {
        let h = self.b.get(self.i..self.i + 4).and_then(|h| std::str::from_utf8(h).ok());
        let v = h.and_then(|h| u32::from_str_radix(h, 16).ok()).ok_or_else(|| self.err("bad \\u escape"))?;
        self.i += 4;
        Ok(v)
    }
    fn string(&mut self) -> Result<String, String> {
        self.i += 1; // opening quote
        let mut out = Vec::new();
        loop {
            let c = *self.b.get(self.i).ok_or_else(|| self.err("unterminated string"))?;
            self.i += 1;
            match c {
                b'"' => return String::from_utf8(out).map_err(|_| self.err("invalid UTF-8")),
                b'\\' => {
                    let e = *self.b.get(self.i).ok_or_else(|| self.err("unterminated string"))?;
                    self.i += 1;
                    let ch = match e {
                        b'"' => '"', b'\\' => '\\', b'/' => '/', b'b' => '\u{8}', b'f' => '\u{c}',
                        b'n' => '\n', b'r' => '\r', b't' => '\t',
                        b'u' => {
                            let mut cp = self.hex4()?;
                            if (0xD800..0xDC00).contains(&cp) && self.b[self.i..].starts_with(b"\\u") {
                                self.i += 2;
                                let lo = self.hex4()?;
                                if !(0xDC00..0xE000).contains(&lo) {
                                    return Err(self.err("bad surrogate pair"));
                                }
                                cp = 0x10000 + ((cp - 0xD800) << 10) + (lo - 0xDC00);
                            }
                            char::from_u32(cp).ok_or_else(|| self.err("bad \\u escape"))?
                        }
                        _ => return Err(self.err("bad escape")),
                    };
                    out.extend_from_slice(ch.encode_utf8(&mut [0; 4]).as_bytes());
                }
                c if c < 0x20 => return Err(self.err("control character in string")),
                c => out.push(c),
            }
        }
    }
}

// ---- config from JSON: converters give None on a type error, Some(None) to keep the value ----

type Conv<T> = Option<Option<T>>;

fn num(v: &Json) -> Conv<f64> {
    match v { Json::Null => Some(None), Json::Num(n) => Some(Some(*n)), _ => None }
}
fn int(v: &Json) -> Conv<i32> {
    match v {
        Json::Null => Some(None),
        Json::Num(n) if n.fract() == 0.0 && n.abs() <= i32::MAX as f64 => Some(Some(*n as i32)),
        _ => None,
    }
}
fn flag(v: &Json) -> Conv<bool> {
    match v { Json::Null => Some(None), Json::Bool(b) => Some(Some(*b)), _ => None }
}
/// An i32 code given as a number or as the enum name (case-insensitive).
fn code(names: &'static [&'static str]) -> impl Fn(&Json) -> Conv<i32> {
    move |v| match v {
        Json::Str(s) => names.iter().position(|n| n.eq_ignore_ascii_case(s)).map(|p| Some(p as i32)),
        _ => int(v),
    }
}
fn ostr(v: &Json) -> Conv<Option<String>> {
    match v { Json::Null => Some(Some(None)), Json::Str(s) => Some(Some(Some(s.clone()))), _ => None }
}
fn ostrs(v: &Json) -> Conv<Option<Vec<String>>> {
    match v {
        Json::Null => Some(Some(None)),
        Json::Arr(a) => a.iter().map(|x| x.str().map(String::from)).collect::<Option<Vec<_>>>().map(|x| Some(Some(x))),
        _ => None,
    }
}
/// An object of strings, numbers or booleans (written as text); null → None.
fn omap(v: &Json) -> Conv<Option<HashMap<String, String>>> {
    let m = match v {
        Json::Obj(m) => m,
        _ => return if *v == Json::Null { Some(Some(None)) } else { None },
    };
    let text = |x: &Json| match x {
        Json::Str(s) => Some(s.clone()),
        Json::Bool(b) => Some(b.to_string()),
        Json::Num(n) if n.fract() == 0.0 && n.abs() < 1e15 => Some((*n as i64).to_string()),
        Json::Num(n) => Some(n.to_string()),
        _ => None,
    };
    m.iter().map(|(k, x)| Some((k.clone(), text(x)?))).collect::<Option<HashMap<_, _>>>().map(|m| Some(Some(m)))
}
fn map(v: &Json) -> Conv<HashMap<String, String>> {
    omap(v).map(|o| o.map(Option::unwrap_or_default))
}

const ACCURACY: &[&str] = &["HIGH", "MEDIUM", "LOW", "VERY_LOW", "PASSIVE"];

/// snake_case → camelCase (`distance_filter` → `distanceFilter`).
fn camel(s: &str) -> String {
    let mut up = false;
    s.chars().filter_map(|c| if c == '_' { up = true; None } else { Some(if std::mem::take(&mut up) { c.to_ascii_uppercase() } else { c }) }).collect()
}

/// Applies the keys present in section `$name` onto the same-named fields of `$s` (key = field
/// name in camelCase); unknown keys are ignored.
macro_rules! section {
    ($j:expr, $name:literal, $s:expr => { $($f:ident: $conv:expr),* $(,)? }) => {
        match $j.get($name) {
            None | Some(Json::Null) => {}
            Some(Json::Obj(m)) => for (k, v) in m {
                $(if *k == camel(stringify!($f)) {
                    match ($conv)(v) {
                        None => return Err(format!("{}.{}: invalid value", $name, k)),
                        Some(Some(x)) => $s.$f = x,
                        Some(None) => {}
                    }
                })*
            },
            Some(_) => return Err(format!("{}: not an object", $name)),
        }
    };
}

/// Applies a remote-config JSON text onto `st` (atomically: nothing changes on an error).
///
/// Schema: one object whose members are the EngineConfig sections `geo`, `motion`, `http`,
/// `geofence`, `persistence`, `audit`, `security`, `attestation`, each an object whose keys are
/// the record's field names in camelCase (native-abi 8.3), e.g.
/// `{"geo":{"distanceFilter":50},"http":{"url":"https://x","headers":{"A":"b"}}}`.
/// Only the keys present change. Numbers for f64/i32 (i32 must be integral), booleans, strings;
/// code fields (`desiredAccuracy`, `periodicDesiredAccuracy`, `stationaryPeriodicAccuracy`,
/// `method`, `locationsOrderDirection`, `motionDetectionMode`, `stationaryTrackingMode`) take the
/// code or the enum name (`"HIGH"`, `"PUT"`, `"DESCENDING"`, `"SMART"`, `"PERIODIC"`…).
/// `persistence.persistMode` (`"ALL"`/0, `"LOCATION"`/1, `"GEOFENCE"`/2, `"NONE"`/3) sets the
/// state's persist mode. `null` clears an optional field (`url`, `httpRootProperty`, the SSL
/// lists, `params`, `extras`), empties `headers` and leaves any other field unchanged. Unknown
/// sections and keys (e.g. the rest of a full TlConfig such as `app`, `geo.filter`) are ignored.
/// Errors (→ `TraceletError::Config`): invalid JSON, a non-object top level or section, a value
/// of the wrong type or an unknown enum name (`invalid value`).
pub fn apply_json(st: &mut EngineStateState, text: &str) -> Result<(), String> {
    let j = Json::parse(text)?;
    if !matches!(j, Json::Obj(_)) {
        return Err("config JSON must be an object".into());
    }
    let mut c = st.config.clone();
    struct Mode { persist_mode: i32 }
    let mut mode = Mode { persist_mode: st.persist_mode };
    section!(j, "geo", c.geo => { desired_accuracy: code(ACCURACY), distance_filter: num, stationary_radius: num,
        location_timeout: int, disable_elasticity: flag, elasticity_multiplier: num, enable_adaptive_mode: flag,
        enable_timestamp_meta: flag, enable_sparse_updates: flag, sparse_distance_threshold: num,
        stop_after_elapsed_minutes: int, max_monitored_geofences: int, periodic_location_interval: int,
        periodic_desired_accuracy: code(ACCURACY), sparse_max_idle_seconds: int, battery_budget_per_hour: num,
        enable_dead_reckoning: flag, dead_reckoning_activation_delay: int, dead_reckoning_max_duration: int,
        resolve_address: flag });
    section!(j, "motion", c.motion => { stop_timeout: int, motion_trigger_delay: int,
        disable_motion_activity_updates: flag, disable_stop_detection: flag, shake_threshold: num, is_moving: flag,
        activity_recognition_interval: int, minimum_activity_recognition_confidence: int, stop_detection_delay: int,
        stop_on_stationary: flag, stationary_radius: num, use_significant_changes_only: flag, still_threshold: num,
        still_sample_count: int, motion_detection_mode: code(&["ACCELEROMETER", "SPEED", "SMART"]),
        speed_moving_threshold: num, speed_stationary_delay: int,
        stationary_tracking_mode: code(&["PERIODIC", "GEOFENCES"]), stationary_periodic_interval: int,
        stationary_periodic_accuracy: code(ACCURACY), speed_wake_confirm_count: int });
    section!(j, "http", c.http => { url: ostr, method: code(&["POST", "PUT"]), headers: map, batch_sync: flag,
        max_batch_size: int, auto_sync: flag, max_retries: int, retry_backoff_base: int, retry_backoff_cap: int,
        auto_sync_delay: int, ssl_pinning_certificates: ostrs, ssl_pinning_fingerprints: ostrs,
        http_root_property: ostr, params: omap, extras: omap, disable_auto_sync_on_cellular: flag,
        enable_delta_compression: flag, delta_coordinate_precision: int,
        locations_order_direction: code(&["ASCENDING", "DESCENDING"]) });
    section!(j, "geofence", c.geofence => { geofence_initial_trigger: flag, geofence_initial_trigger_entry: flag,
        geofence_proximity_radius: int });
    section!(j, "persistence", c.persistence => { max_days_to_persist: int, max_records_to_persist: int });
    section!(j, "persistence", mode => { persist_mode: code(&["ALL", "LOCATION", "GEOFENCE", "NONE"]) });
    section!(j, "audit", c.audit => { enabled: flag });
    section!(j, "security", c.security => { encrypt_database: flag });
    section!(j, "attestation", c.attestation => { enabled: flag });
    if !(0..=3).contains(&mode.persist_mode) {
        return Err(format!("persistence.persistMode: invalid code {}", mode.persist_mode));
    }
    st.config = c;
    st.persist_mode = mode.persist_mode;
    Ok(())
}

crate::handle_fns!(EngineState, enginestate);

crate::constructor!(fn enginestate_new() -> EngineState {
    Ok(EngineState { state: Mutex::new(EngineStateState::default()) })
});

crate::method!(fn enginestate_get_config(o: &EngineState) -> EngineConfig {
    let st = lock(&o.state);
    let mut c = st.config.clone();
    c.http.headers.extend(st.dynamic_headers.clone());
    Ok(c)
});

// Tracking flag from `set_tracking`; motion, activity and battery from the dispatcher's last fix
// (before any fix: `config.motion.isMoving`, "unknown", -1).
crate::method!(fn enginestate_get_health(o: &EngineState) -> HealthState {
    let st = lock(&o.state);
    Ok(HealthState {
        is_tracking: st.tracking,
        is_moving: st.moving.unwrap_or(st.config.motion.is_moving),
        current_activity: st.activity.clone(),
        battery_level: st.battery_level,
    })
});

crate::method!(fn enginestate_get_route_context(o: &EngineState) -> Option<String> {
    Ok(lock(&o.state).route_context.clone())
});

crate::method!(fn enginestate_set_dynamic_headers(o: &EngineState, headers: HashMap<String, String>) -> () {
    lock(&o.state).dynamic_headers = headers;
    Ok(())
});

crate::method!(fn enginestate_set_route_context(o: &EngineState, context: Option<String>) -> () {
    lock(&o.state).route_context = context;
    Ok(())
});

crate::method!(fn enginestate_set_tracking(o: &EngineState, tracking: bool) -> () {
    lock(&o.state).tracking = tracking;
    Ok(())
});

crate::method!(fn enginestate_update_config(o: &EngineState, new_config: EngineConfig) -> () {
    lock(&o.state).config = new_config;
    Ok(())
});

// See `apply_json` for the schema; any error is `TraceletError::Config` (status 1).
crate::method!(throws fn enginestate_update_config_from_json(o: &EngineState, json: String) -> () {
    apply_json(&mut lock(&o.state), &json).map_err(|e| TraceletError::Config(e).into())
});
