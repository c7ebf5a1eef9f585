//! DatabaseManager: one SQLite file (system libsqlite3) with the tables `locations`, `geofences`,
//! `logs`, `audit_trail`, `privacy_zones` (created on first open), plus payload encryption with a
//! settable key (libcrypto). Everything THROWS `TraceletError::Database` except
//! `set_encryption_key`, `encrypt_payload` and `decrypt_payload`. Used by EventDispatcher.
//! While a key is set, a stored location's payload is written encrypted (`seal`) and every read
//! of locations gives it back decrypted with the current key (`unseal`).
//!
//! Schema: `SCHEMA` below; every value is bound as a statement parameter. Location ids are
//! AUTOINCREMENT (never reused); geofence vertices are a BLOB of big-endian f64 (lat, lng) pairs;
//! geofences and privacy zones are keyed by identifier (insert = insert or replace).
//! Text timestamps are ISO-8601 UTC with milliseconds (`2024-01-01T00:00:00.000Z`).

use crate::engine_state::Json;
use crate::ffi::*;
use crate::records::*;
use std::ffi::{c_void, CStr, CString};
use std::os::raw::{c_char, c_int};
use std::sync::Mutex;

#[link(name = "sqlite3")]
extern "C" {
    fn sqlite3_open_v2(path: *const c_char, db: *mut *mut c_void, flags: c_int, vfs: *const c_char) -> c_int;
    fn sqlite3_close_v2(db: *mut c_void) -> c_int;
    fn sqlite3_errmsg(db: *mut c_void) -> *const c_char;
    fn sqlite3_busy_timeout(db: *mut c_void, ms: c_int) -> c_int;
    fn sqlite3_prepare_v2(db: *mut c_void, sql: *const c_char, n: c_int, st: *mut *mut c_void, tail: *mut *const c_char) -> c_int;
    fn sqlite3_bind_int64(st: *mut c_void, i: c_int, v: i64) -> c_int;
    fn sqlite3_bind_double(st: *mut c_void, i: c_int, v: f64) -> c_int;
    fn sqlite3_bind_text(st: *mut c_void, i: c_int, v: *const c_char, n: c_int, free: isize) -> c_int;
    fn sqlite3_bind_blob(st: *mut c_void, i: c_int, v: *const c_void, n: c_int, free: isize) -> c_int;
    fn sqlite3_bind_null(st: *mut c_void, i: c_int) -> c_int;
    fn sqlite3_step(st: *mut c_void) -> c_int;
    fn sqlite3_column_int64(st: *mut c_void, i: c_int) -> i64;
    fn sqlite3_column_double(st: *mut c_void, i: c_int) -> f64;
    fn sqlite3_column_text(st: *mut c_void, i: c_int) -> *const u8;
    fn sqlite3_column_blob(st: *mut c_void, i: c_int) -> *const c_void;
    fn sqlite3_column_bytes(st: *mut c_void, i: c_int) -> c_int;
    fn sqlite3_column_type(st: *mut c_void, i: c_int) -> c_int;
    fn sqlite3_finalize(st: *mut c_void) -> c_int;
    fn sqlite3_last_insert_rowid(db: *mut c_void) -> i64;
}

#[link(name = "crypto")]
extern "C" {
    fn RAND_bytes(buf: *mut u8, n: c_int) -> c_int;
    fn EVP_aes_256_gcm() -> *const c_void;
    fn EVP_CIPHER_CTX_new() -> *mut c_void;
    fn EVP_CIPHER_CTX_free(c: *mut c_void);
    fn EVP_CIPHER_CTX_ctrl(c: *mut c_void, ty: c_int, arg: c_int, ptr: *mut c_void) -> c_int;
    fn EVP_CipherInit_ex(c: *mut c_void, t: *const c_void, e: *mut c_void, key: *const u8, iv: *const u8, enc: c_int) -> c_int;
    fn EVP_CipherUpdate(c: *mut c_void, out: *mut u8, outl: *mut c_int, inp: *const u8, inl: c_int) -> c_int;
    fn EVP_CipherFinal_ex(c: *mut c_void, out: *mut u8, outl: *mut c_int) -> c_int;
}

const SQLITE_ROW: c_int = 100;
const SQLITE_DONE: c_int = 101;
const SQLITE_NULL: c_int = 5;
const SQLITE_TRANSIENT: isize = -1;

const SCHEMA: &[&str] = &[
    "CREATE TABLE IF NOT EXISTS locations (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, \
     timestamp_ms INTEGER NOT NULL, timestamp TEXT NOT NULL, latitude REAL, longitude REAL, accuracy REAL, \
     speed REAL, heading REAL, altitude REAL, is_mock INTEGER, is_moving INTEGER, is_charging INTEGER, \
     activity TEXT, route_context TEXT, event_type TEXT, event_payload TEXT, provider TEXT, session_id TEXT)",
    "CREATE INDEX IF NOT EXISTS locations_time ON locations(timestamp_ms)",
    "CREATE INDEX IF NOT EXISTS locations_uuid ON locations(uuid)",
    "CREATE TABLE IF NOT EXISTS geofences (identifier TEXT PRIMARY KEY, latitude REAL, longitude REAL, \
     radius REAL, vertices BLOB, extras TEXT)",
    "CREATE TABLE IF NOT EXISTS logs (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp_ms INTEGER, \
     timestamp TEXT, level TEXT, message TEXT, source TEXT)",
    "CREATE TABLE IF NOT EXISTS audit_trail (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, hash TEXT, \
     previous_hash TEXT, chain_index INTEGER, created_at INTEGER)",
    "CREATE TABLE IF NOT EXISTS privacy_zones (identifier TEXT PRIMARY KEY, latitude REAL, longitude REAL, \
     radius REAL, action INTEGER, degraded_accuracy REAL)",
];

const LOC_COLS: &str = "id, uuid, timestamp, latitude, longitude, accuracy, speed, heading, altitude, \
    is_mock, is_moving, activity, route_context, event_type, event_payload";

type DbRes<T> = Result<T, TraceletError>;

fn dberr(m: impl Into<String>) -> TraceletError {
    TraceletError::Database(m.into())
}

/// A bound statement parameter.
pub enum Val<'a> {
    I(i64),
    F(f64),
    S(&'a str),
    T(Option<&'a str>),
    B(&'a [u8]),
}

/// An open SQLite connection (closed on drop). Only used under the object's Mutex.
pub struct Conn(*mut c_void);
unsafe impl Send for Conn {}

impl Drop for Conn {
    fn drop(&mut self) {
        unsafe { sqlite3_close_v2(self.0) };
    }
}

struct Stmt(*mut c_void);
impl Drop for Stmt {
    fn drop(&mut self) {
        unsafe { sqlite3_finalize(self.0) };
    }
}

/// The current row of a query.
pub struct Row(*mut c_void);
impl Row {
    pub fn i64(&self, i: c_int) -> i64 { unsafe { sqlite3_column_int64(self.0, i) } }
    pub fn f64(&self, i: c_int) -> f64 { unsafe { sqlite3_column_double(self.0, i) } }
    pub fn bool(&self, i: c_int) -> bool { self.i64(i) != 0 }
    pub fn blob(&self, i: c_int) -> Vec<u8> {
        let (p, n) = unsafe { (sqlite3_column_blob(self.0, i), sqlite3_column_bytes(self.0, i)) };
        if p.is_null() || n <= 0 { Vec::new() } else { unsafe { std::slice::from_raw_parts(p as *const u8, n as usize) }.to_vec() }
    }
    pub fn otext(&self, i: c_int) -> Option<String> {
        if unsafe { sqlite3_column_type(self.0, i) } == SQLITE_NULL {
            return None;
        }
        let p = unsafe { sqlite3_column_text(self.0, i) };
        let n = unsafe { sqlite3_column_bytes(self.0, i) };
        Some(if p.is_null() { String::new() } else { String::from_utf8_lossy(unsafe { std::slice::from_raw_parts(p, n as usize) }).into_owned() })
    }
    pub fn text(&self, i: c_int) -> String { self.otext(i).unwrap_or_default() }
}

impl Conn {
    /// Opens or creates the file and its tables.
    pub fn open(path: &str) -> DbRes<Conn> {
        let p = CString::new(path).map_err(|_| dberr("database path contains a NUL byte"))?;
        let mut db = std::ptr::null_mut();
        let rc = unsafe { sqlite3_open_v2(p.as_ptr(), &mut db, 0x2 | 0x4, std::ptr::null()) };
        let conn = Conn(db); // closed on every path (close_v2 accepts NULL)
        if rc != 0 {
            return Err(dberr(format!("cannot open {path}: {}", conn.errmsg())));
        }
        unsafe { sqlite3_busy_timeout(db, 5000) };
        for s in SCHEMA {
            conn.exec(s, &[])?;
        }
        Ok(conn)
    }
    fn errmsg(&self) -> String {
        let p = unsafe { sqlite3_errmsg(self.0) };
        if p.is_null() { "out of memory".into() } else { unsafe { CStr::from_ptr(p) }.to_string_lossy().into_owned() }
    }
    fn prepare(&self, sql: &str, params: &[Val]) -> DbRes<Stmt> {
        let c = CString::new(sql).map_err(|_| dberr("SQL contains a NUL byte"))?;
        let mut st = std::ptr::null_mut();
        if unsafe { sqlite3_prepare_v2(self.0, c.as_ptr(), -1, &mut st, std::ptr::null_mut()) } != 0 {
            return Err(dberr(self.errmsg()));
        }
        let st = Stmt(st);
        for (i, v) in params.iter().enumerate() {
            let i = i as c_int + 1;
            let rc = unsafe {
                match v {
                    Val::I(x) => sqlite3_bind_int64(st.0, i, *x),
                    Val::F(x) => sqlite3_bind_double(st.0, i, *x),
                    Val::T(None) => sqlite3_bind_null(st.0, i),
                    Val::S(s) | Val::T(Some(s)) => sqlite3_bind_text(st.0, i, s.as_ptr() as *const c_char, s.len() as c_int, SQLITE_TRANSIENT),
                    Val::B(b) => sqlite3_bind_blob(st.0, i, b.as_ptr() as *const c_void, b.len() as c_int, SQLITE_TRANSIENT),
                }
            };
            if rc != 0 {
                return Err(dberr(self.errmsg()));
            }
        }
        Ok(st)
    }
    /// Runs a statement that returns no rows.
    pub fn exec(&self, sql: &str, params: &[Val]) -> DbRes<()> {
        self.query(sql, params, |_| ()).map(drop)
    }
    /// Runs a query and maps every row.
    pub fn query<T>(&self, sql: &str, params: &[Val], mut f: impl FnMut(&Row) -> T) -> DbRes<Vec<T>> {
        let st = self.prepare(sql, params)?;
        let mut out = Vec::new();
        loop {
            match unsafe { sqlite3_step(st.0) } {
                SQLITE_ROW => out.push(f(&Row(st.0))),
                SQLITE_DONE => return Ok(out),
                _ => return Err(dberr(self.errmsg())),
            }
        }
    }
    fn count(&self, sql: &str) -> DbRes<i64> {
        Ok(self.query(sql, &[], |r| r.i64(0))?.first().copied().unwrap_or(0))
    }
}

/// Milliseconds since the Unix epoch.
pub fn now_ms() -> i64 {
    std::time::SystemTime::now().duration_since(std::time::UNIX_EPOCH).map_or(0, |d| d.as_millis() as i64)
}

/// The max-days cut-off: the epoch-ms time `days` days before now.
pub fn cutoff_ms(days: i32) -> i64 {
    now_ms() - days as i64 * 86_400_000
}

/// ISO-8601 UTC text with milliseconds of an epoch-ms time (proleptic Gregorian).
pub fn iso_utc(ms: i64) -> String {
    let (secs, milli) = (ms.div_euclid(1000), ms.rem_euclid(1000));
    let (days, sod) = (secs.div_euclid(86400), secs.rem_euclid(86400));
    let z = days + 719_468;
    let era = z.div_euclid(146_097);
    let doe = z - era * 146_097;
    let yoe = (doe - doe / 1460 + doe / 36_524 - doe / 146_096) / 365;
    let doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
    let mp = (5 * doy + 2) / 153;
    let d = doy - (153 * mp + 2) / 5 + 1;
    let m = if mp < 10 { mp + 3 } else { mp - 9 };
    let y = yoe + era * 400 + (m <= 2) as i64;
    format!("{y:04}-{m:02}-{d:02}T{:02}:{:02}:{:02}.{milli:03}Z", sod / 3600, sod % 3600 / 60, sod % 60)
}

/// `n` bytes from RAND_bytes.
fn random(n: usize) -> Option<Vec<u8>> {
    let mut b = vec![0u8; n];
    (unsafe { RAND_bytes(b.as_mut_ptr(), n as c_int) } == 1).then_some(b)
}

/// A random (version 4) UUID in lower-case text form.
pub fn new_uuid() -> String {
    let mut b = random(16).unwrap_or_else(|| now_ms().to_be_bytes().repeat(2));
    b[6] = (b[6] & 0x0f) | 0x40;
    b[8] = (b[8] & 0x3f) | 0x80;
    let h: String = b.iter().map(|x| format!("{x:02x}")).collect();
    format!("{}-{}-{}-{}-{}", &h[..8], &h[8..12], &h[12..16], &h[16..20], &h[20..])
}

const NONCE: usize = 12;
const TAG: usize = 16;

/// AES-256-GCM through EVP (no AAD). Encrypt: returns ciphertext||tag; decrypt expects the same
/// and returns None when the tag does not verify.
fn gcm(key: &[u8; 32], nonce: &[u8], data: &[u8], encrypt: bool) -> Option<Vec<u8>> {
    let (body, tag) = if encrypt { (data, &[][..]) } else { data.split_at(data.len().checked_sub(TAG)?) };
    unsafe {
        let ctx = EVP_CIPHER_CTX_new();
        if ctx.is_null() {
            return None;
        }
        let mut out = vec![0u8; body.len() + TAG + 16];
        let (mut n, mut m) = (0 as c_int, 0 as c_int);
        let ok = EVP_CipherInit_ex(ctx, EVP_aes_256_gcm(), std::ptr::null_mut(), key.as_ptr(), nonce.as_ptr(), encrypt as c_int) == 1
            && EVP_CipherUpdate(ctx, out.as_mut_ptr(), &mut n, body.as_ptr(), body.len() as c_int) == 1
            && (encrypt || EVP_CIPHER_CTX_ctrl(ctx, 0x11, TAG as c_int, tag.as_ptr() as *mut c_void) == 1)
            && EVP_CipherFinal_ex(ctx, out.as_mut_ptr().add(n as usize), &mut m) == 1;
        out.truncate((n + m) as usize);
        let ok = ok && (!encrypt || {
            let mut t = [0u8; TAG];
            let r = EVP_CIPHER_CTX_ctrl(ctx, 0x10, TAG as c_int, t.as_mut_ptr() as *mut c_void) == 1;
            out.extend_from_slice(&t);
            r
        });
        EVP_CIPHER_CTX_free(ctx);
        ok.then_some(out)
    }
}

/// Prefix of a payload stored encrypted: `enc:` + lower-case hex of nonce(12) || ciphertext || tag(16).
const ENC_PREFIX: &str = "enc:";

/// The payload as stored: encrypted under `key` when there is one, else verbatim. With a key, a
/// failed RAND_bytes or encryption is a Database error (never stored in plain text).
fn seal(key: Option<[u8; 32]>, payload: Option<&str>) -> DbRes<Option<String>> {
    let (p, k) = match (payload, key) {
        (Some(p), Some(k)) => (p, k),
        (p, _) => return Ok(p.map(str::to_string)),
    };
    let sealed = random(NONCE).and_then(|n| gcm(&k, &n, p.as_bytes(), true).map(|c| [n, c].concat()))
        .ok_or_else(|| dberr("payload encryption failed"))?;
    Ok(Some(ENC_PREFIX.to_string() + &sealed.iter().map(|x| format!("{x:02x}")).collect::<String>()))
}

/// A stored payload read back: decrypted when it is sealed and `key` opens it; else as stored.
fn unseal(key: Option<[u8; 32]>, stored: Option<String>) -> Option<String> {
    let open = |h: &str| -> Option<String> {
        let b = (0..h.len() / 2).map(|i| u8::from_str_radix(h.get(2 * i..2 * i + 2)?, 16).ok()).collect::<Option<Vec<u8>>>()?;
        let (nonce, rest) = (b.len() >= NONCE).then(|| b.split_at(NONCE))?;
        String::from_utf8(gcm(&key?, nonce, rest, false)?).ok()
    };
    match stored.as_deref().and_then(|s| s.strip_prefix(ENC_PREFIX)).and_then(open) {
        Some(plain) => Some(plain),
        None => stored,
    }
}

/// Top-level keys read from a location's payload JSON (extras / record metadata), when it is a
/// JSON object: `timestamp` (epoch ms number) sets the fix time (else now); `mock` or `isMock`
/// true marks it as mock.
fn payload_meta(payload: Option<&str>) -> (Option<i64>, bool) {
    let j = match payload.and_then(|p| Json::parse(p).ok()) {
        Some(j) => j,
        None => return (None, false),
    };
    let ts = meta_timestamp(&j);
    let mock = ["mock", "isMock"].iter().any(|k| j.get(k).and_then(Json::bool) == Some(true));
    (ts, mock)
}

/// A metadata JSON's `timestamp` (epoch ms), when it is a finite number.
pub fn meta_timestamp(j: &Json) -> Option<i64> {
    j.get("timestamp").and_then(Json::num).filter(|t| t.is_finite()).map(|t| t as i64)
}

pub struct DatabaseManager {
    pub state: Mutex<DatabaseManagerState>,
}

/// Mutable state: the open connection and the payload key.
pub struct DatabaseManagerState {
    pub conn: Conn,
    /// AES-256 key set by `set_encryption_key`; None: encryption unavailable.
    pub key: Option<[u8; 32]>,
}

/// A location to store (see `insert_location` for where each field comes from).
#[derive(Debug, Clone, Default)]
pub struct NewLocation {
    pub uuid: Option<String>,
    pub latitude: f64, pub longitude: f64, pub altitude: f64, pub speed: f64, pub heading: f64, pub accuracy: f64,
    pub is_moving: bool, pub is_charging: bool,
    pub activity: String,
    pub event: Option<String>, pub provider: Option<String>, pub session_id: Option<String>,
    pub payload: Option<String>, pub route_context: Option<String>,
}

impl DatabaseManager {
    /// Runs `f` on the connection under the object's lock.
    pub fn with<T>(&self, f: impl FnOnce(&Conn) -> DbRes<T>) -> DbRes<T> {
        f(&lock(&self.state).conn)
    }

    /// Stores a location, returns its row id. uuid: given or a new v4 UUID; time: the payload's
    /// `timestamp` (epoch ms) or now; isMock: provider "mock" or the payload's `mock`/`isMock`;
    /// eventType: `event` or "location"; eventPayload: the payload, sealed while a key is set
    /// (Database error, nothing stored, if sealing fails).
    pub fn store_location(&self, l: &NewLocation) -> DbRes<i64> {
        let (ts, mock) = payload_meta(l.payload.as_deref());
        let payload = seal(self.key(), l.payload.as_deref())?;
        let ts = ts.unwrap_or_else(now_ms);
        let mock = mock || l.provider.as_deref().map_or(false, |p| p.eq_ignore_ascii_case("mock"));
        let uuid = l.uuid.clone().unwrap_or_else(new_uuid);
        let iso = iso_utc(ts);
        let b = |x: bool| Val::I(x as i64);
        self.with(|c| {
            c.exec(
                "INSERT INTO locations (uuid, timestamp_ms, timestamp, latitude, longitude, accuracy, speed, heading, \
                 altitude, is_mock, is_moving, is_charging, activity, route_context, event_type, event_payload, provider, \
                 session_id) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                &[Val::S(&uuid), Val::I(ts), Val::S(&iso), Val::F(l.latitude), Val::F(l.longitude),
                  Val::F(l.accuracy), Val::F(l.speed), Val::F(l.heading), Val::F(l.altitude), b(mock), b(l.is_moving),
                  b(l.is_charging), Val::S(&l.activity), Val::T(l.route_context.as_deref()),
                  Val::S(l.event.as_deref().unwrap_or("location")), Val::T(payload.as_deref()),
                  Val::T(l.provider.as_deref()), Val::T(l.session_id.as_deref())],
            )?;
            Ok(unsafe { sqlite3_last_insert_rowid(c.0) })
        })
    }

    /// Keeps the locations within the limits (≤ 0 = unlimited): drops rows older than `max_days`
    /// days before now, then all but the `max_records` newest rows (by id).
    pub fn prune_locations(&self, max_days: i32, max_records: i32) -> DbRes<()> {
        self.with(|c| {
            if max_days > 0 {
                c.exec("DELETE FROM locations WHERE timestamp_ms < ?", &[Val::I(cutoff_ms(max_days))])?;
            }
            if max_records > 0 {
                c.exec("DELETE FROM locations WHERE id NOT IN (SELECT id FROM locations ORDER BY id DESC LIMIT ?)",
                    &[Val::I(max_records as i64)])?;
            }
            Ok(())
        })
    }

    fn locations(&self, cond: &str, params: &[Val]) -> DbRes<Vec<DbLocationRecord>> {
        let key = self.key();
        self.with(|c| {
            c.query(&format!("SELECT {LOC_COLS} FROM locations {cond}"), params, |r| DbLocationRecord {
                id: r.i64(0), uuid: r.otext(1), timestamp: r.text(2), latitude: r.f64(3), longitude: r.f64(4),
                accuracy: r.f64(5), speed: r.f64(6), heading: r.f64(7), altitude: r.f64(8), is_mock: r.bool(9),
                is_moving: r.bool(10), activity: r.text(11), route_context: r.otext(12), event_type: r.text(13),
                event_payload: unseal(key, r.otext(14)),
            })
        })
    }

    fn run(&self, sql: &str, params: &[Val]) -> Res<()> {
        Ok(self.with(|c| c.exec(sql, params))?)
    }

    /// The key the cipher uses, or None (no key set).
    fn key(&self) -> Option<[u8; 32]> {
        lock(&self.state).key
    }
}

crate::handle_fns!(DatabaseManager, databasemanager);

crate::constructor!(throws fn databasemanager_new(db_path: String) -> DatabaseManager {
    let conn = Conn::open(&db_path)?;
    Ok(DatabaseManager { state: Mutex::new(DatabaseManagerState { conn, key: None }) })
});

crate::method!(throws fn databasemanager_clear_audit_trail(o: &DatabaseManager) -> () {
    o.run("DELETE FROM audit_trail", &[])
});
crate::method!(throws fn databasemanager_clear_geofences(o: &DatabaseManager) -> () {
    o.run("DELETE FROM geofences", &[])
});
// The argument is a row id (native declaration `id`): removes every location with id <= it.
crate::method!(throws fn databasemanager_clear_locations_up_to(o: &DatabaseManager, timestamp_ms: i64) -> () {
    o.run("DELETE FROM locations WHERE id <= ?", &[Val::I(timestamp_ms)])
});
crate::method!(throws fn databasemanager_clear_logs(o: &DatabaseManager) -> () {
    o.run("DELETE FROM logs", &[])
});
crate::method!(throws fn databasemanager_clear_privacy_zones(o: &DatabaseManager) -> () {
    o.run("DELETE FROM privacy_zones", &[])
});

// Expects nonce(12) || ciphertext || tag(16); None without a key, for a short payload, a wrong
// key or any changed byte.
crate::method!(fn databasemanager_decrypt_payload(o: &DatabaseManager, payload: Bytes) -> Option<Bytes> {
    let key = match o.key() {
        Some(key) if payload.0.len() >= NONCE + TAG => key,
        _ => return Ok(None),
    };
    let (nonce, rest) = payload.0.split_at(NONCE);
    Ok(gcm(&key, nonce, rest, false).map(Bytes))
});
crate::method!(throws fn databasemanager_delete_geofence(o: &DatabaseManager, identifier: String) -> () {
    o.run("DELETE FROM geofences WHERE identifier = ?", &[Val::S(&identifier)])
});
crate::method!(throws fn databasemanager_delete_privacy_zone(o: &DatabaseManager, identifier: String) -> () {
    o.run("DELETE FROM privacy_zones WHERE identifier = ?", &[Val::S(&identifier)])
});
crate::method!(throws fn databasemanager_destroy_location(o: &DatabaseManager, id: i64) -> () {
    o.run("DELETE FROM locations WHERE id = ?", &[Val::I(id)])
});
crate::method!(throws fn databasemanager_destroy_locations(o: &DatabaseManager) -> () {
    o.run("DELETE FROM locations", &[])
});

// AES-256-GCM with a fresh random 12-byte nonce: returns nonce || ciphertext || 16-byte tag;
// None when no key is set.
crate::method!(fn databasemanager_encrypt_payload(o: &DatabaseManager, plaintext: Bytes) -> Option<Bytes> {
    let (key, nonce) = match (o.key(), random(NONCE)) {
        (Some(key), Some(nonce)) => (key, nonce),
        _ => return Ok(None),
    };
    Ok(gcm(&key, &nonce, &plaintext.0, true).map(|c| Bytes([nonce, c].concat())))
});

// Ordered by chain index, then insertion.
crate::method!(throws fn databasemanager_get_audit_trail(o: &DatabaseManager) -> Vec<DbAuditRecord> {
    Ok(o.with(|c| c.query("SELECT uuid, hash, previous_hash, chain_index, created_at FROM audit_trail \
        ORDER BY chain_index, id", &[], |r| DbAuditRecord { uuid: r.text(0), audit_hash: r.text(1),
        audit_previous_hash: r.text(2), audit_chain_index: r.i64(3) as i32, audit_created_at: r.i64(4) }))?)
});

// Ordered by identifier.
crate::method!(throws fn databasemanager_get_geofences(o: &DatabaseManager) -> Vec<CoreGeofence> {
    Ok(o.with(|c| c.query("SELECT identifier, latitude, longitude, radius, vertices, extras FROM geofences \
        ORDER BY identifier", &[], |r| CoreGeofence {
        identifier: r.text(0), latitude: r.f64(1), longitude: r.f64(2), radius: r.f64(3),
        vertices: r.blob(4).chunks_exact(16).map(|v| Coordinate {
            lat: f64::from_be_bytes(v[..8].try_into().unwrap()), lng: f64::from_be_bytes(v[8..].try_into().unwrap()) }).collect(),
        extras: r.otext(5) }))?)
});

// The newest location with this uuid.
crate::method!(throws fn databasemanager_get_location_for_audit(o: &DatabaseManager, uuid: String) -> Option<DbLocationRecord> {
    Ok(o.locations("WHERE uuid = ? ORDER BY id DESC LIMIT 1", &[Val::S(&uuid)])?.pop())
});

// LocationQuery: startTimeMs <= time <= endTimeMs (each bound optional); ordered by time then id,
// ascending unless orderDescending; limit None or <= 0 = all; offset None or < 0 = 0.
crate::method!(throws fn databasemanager_get_locations_batch(o: &DatabaseManager, query: Option<LocationQuery>) -> Vec<DbLocationRecord> {
    let q = query.unwrap_or_default();
    let dir = if q.order_descending == Some(true) { "DESC" } else { "ASC" };
    let opt = |x: Option<i64>| x.map_or(Val::T(None), Val::I);
    Ok(o.locations(
        &format!("WHERE (?1 IS NULL OR timestamp_ms >= ?1) AND (?2 IS NULL OR timestamp_ms <= ?2) \
                  ORDER BY timestamp_ms {dir}, id {dir} LIMIT ?3 OFFSET ?4"),
        &[opt(q.start_time_ms), opt(q.end_time_ms), Val::I(q.limit.filter(|&l| l > 0).unwrap_or(-1) as i64),
          Val::I(q.offset.unwrap_or(0).max(0) as i64)],
    )?)
});
crate::method!(throws fn databasemanager_get_locations_count(o: &DatabaseManager) -> i32 {
    Ok(o.with(|c| c.count("SELECT COUNT(*) FROM locations"))? as i32)
});

// Newest first; limit <= 0 = all.
crate::method!(throws fn databasemanager_get_logs(o: &DatabaseManager, limit: i32) -> Vec<LogEntry> {
    Ok(o.with(|c| c.query("SELECT id, level, message, timestamp, source FROM logs ORDER BY id DESC LIMIT ?",
        &[Val::I(if limit > 0 { limit as i64 } else { -1 })],
        |r| LogEntry { id: r.i64(0), level: r.text(1), message: r.text(2), timestamp: r.text(3), source: r.text(4) }))?)
});

// Ordered by identifier.
crate::method!(throws fn databasemanager_get_privacy_zones(o: &DatabaseManager) -> Vec<CorePrivacyZone> {
    Ok(o.with(|c| c.query("SELECT identifier, latitude, longitude, radius, action, degraded_accuracy \
        FROM privacy_zones ORDER BY identifier", &[], |r| CorePrivacyZone { identifier: r.text(0),
        latitude: r.f64(1), longitude: r.f64(2), radius: r.f64(3), action: r.i64(4) as i32,
        degraded_accuracy_meters: r.f64(5) }))?)
});

// auditChainIndex = version, auditCreatedAt = now (epoch ms).
crate::method!(throws fn databasemanager_insert_audit_trail(o: &DatabaseManager, uuid: String, hash: String, prev_hash: String, version: i32) -> () {
    o.run("INSERT INTO audit_trail (uuid, hash, previous_hash, chain_index, created_at) VALUES (?,?,?,?,?)",
        &[Val::S(&uuid), Val::S(&hash), Val::S(&prev_hash), Val::I(version as i64), Val::I(now_ms())])
});

// Insert or replace by identifier; vertices None = none; metadata → extras.
crate::method!(throws fn databasemanager_insert_geofence(o: &DatabaseManager, identifier: String, lat: f64, lng: f64, radius: f64, vertices: Option<Vec<Coordinate>>, metadata: Option<String>) -> () {
    let v: Vec<u8> = vertices.unwrap_or_default().iter().flat_map(|c| [c.lat.to_be_bytes(), c.lng.to_be_bytes()].concat()).collect();
    o.run("INSERT OR REPLACE INTO geofences (identifier, latitude, longitude, radius, vertices, extras) VALUES (?,?,?,?,?,?)",
        &[Val::S(&identifier), Val::F(lat), Val::F(lng), Val::F(radius), Val::B(&v), Val::T(metadata.as_deref())])
});

// Mapping onto DbLocationRecord (arguments in impl order, doubles altitude, speed, heading,
// accuracy): uuid → uuid (a new v4 UUID when None); latitude, longitude, altitude, speed,
// heading, accuracy, is_moving → the same fields; activity → activity; event → eventType
// ("location" when None); extras → eventPayload (sealed while a key is set); isMock = provider
// "mock" or the extras JSON's `mock`/`isMock` true; timestamp = the extras JSON's numeric `timestamp` (epoch
// ms) or now; routeContext = None here (EventDispatcher passes EngineState's). is_charging,
// provider and session_id are stored in their own columns, not in the record.
crate::method!(throws fn databasemanager_insert_location(o: &DatabaseManager, uuid: Option<String>, latitude: f64, longitude: f64, altitude: f64, speed: f64, heading: f64, accuracy: f64, is_moving: bool, is_charging: bool, activity: String, event: Option<String>, provider: Option<String>, session_id: Option<String>, extras: Option<String>) -> i64 {
    Ok(o.store_location(&NewLocation { uuid, latitude, longitude, altitude, speed, heading, accuracy, is_moving,
        is_charging, activity, event, provider, session_id, payload: extras, route_context: None })?)
});

// Time = now.
crate::method!(throws fn databasemanager_insert_log(o: &DatabaseManager, level: String, message: String, source: String) -> () {
    let ts = now_ms();
    o.run("INSERT INTO logs (timestamp_ms, timestamp, level, message, source) VALUES (?,?,?,?,?)",
        &[Val::I(ts), Val::S(&iso_utc(ts)), Val::S(&level), Val::S(&message), Val::S(&source)])
});

// Insert or replace by identifier; moved_radius → degradedAccuracyMeters.
crate::method!(throws fn databasemanager_insert_privacy_zone(o: &DatabaseManager, identifier: String, lat: f64, lng: f64, radius: f64, action: i32, moved_radius: f64) -> () {
    o.run("INSERT OR REPLACE INTO privacy_zones (identifier, latitude, longitude, radius, action, degraded_accuracy) \
        VALUES (?,?,?,?,?,?)", &[Val::S(&identifier), Val::F(lat), Val::F(lng), Val::F(radius),
        Val::I(action as i64), Val::F(moved_radius)])
});

// True when no location is stored (the other tables do not count).
crate::method!(throws fn databasemanager_is_empty(o: &DatabaseManager) -> bool {
    Ok(o.with(|c| c.count("SELECT COUNT(*) FROM locations"))? == 0)
});

// Key = the UTF-8 bytes when exactly 32 bytes long, else their SHA-256; "" removes the key.
crate::method!(fn databasemanager_set_encryption_key(o: &DatabaseManager, key: String) -> () {
    let b = key.as_bytes();
    lock(&o.state).key = match b.len() {
        0 => None,
        32 => b.try_into().ok(),
        _ => Some(crate::sha256::digest(b)),
    };
    Ok(())
});
