//! EventDispatcher: takes a processed fix, applies the persistence rules of the engine config and
//! writes it through its DatabaseManager with EngineState's route context; says whether it was stored.
//!
//! Persist mode: EngineState's `persist_mode` (PersistMode code, set by the remote-config JSON key
//! `persistence.persistMode`, default ALL). The fix's event type is the metadata JSON's `event`
//! (default "location"); an event type "geofence" is a geofence record, anything else a location
//! record. Stored only when `save_to_db` and the mode allows that kind: ALL (0) both, LOCATION (1)
//! locations, GEOFENCE (2) geofence records, NONE (3) nothing.
//!
//! Limits (`PersistenceConfig`, ≤ 0 = unlimited): a fix older than `maxDaysToPersist` days is not
//! stored; after an insert, rows older than that and all but the `maxRecordsToPersist` newest are
//! removed (the new row is the newest, so it stays).
//!
//! Metadata JSON (`record_metadata_json`, stored as eventPayload, sealed while the database has a
//! key), when an object: `event` (string), `timestamp` (epoch ms), `mock`/`isMock` (bool),
//! `activity` (string or `{"type": string}`, default "unknown"), `battery` (`{"level": number,
//! "isCharging": bool}`).
//! Every fix (stored or not) updates EngineState's health: moving flag, activity, battery level.

use crate::database::{cutoff_ms, meta_timestamp, now_ms, NewLocation};
use crate::engine_state::{Json, PERSIST_ALL, PERSIST_GEOFENCE, PERSIST_LOCATION};
use crate::ffi::*;
use crate::{DatabaseManager, EngineState};
use std::sync::{Arc, Mutex};

pub struct EventDispatcher {
    /// The two constructor arguments (owned clones, kept for the dispatcher's lifetime).
    pub db: Arc<DatabaseManager>,
    pub engine: Arc<EngineState>,
    pub state: Mutex<EventDispatcherState>,
}

/// No state: the dispatcher only forwards to its database and engine state.
#[derive(Debug, Default)]
pub struct EventDispatcherState {}

crate::handle_fns!(EventDispatcher, eventdispatcher);

crate::constructor!(fn eventdispatcher_new(db: Arc<DatabaseManager>, state: Arc<EngineState>) -> EventDispatcher {
    Ok(EventDispatcher { db, engine: state, state: Mutex::default() })
});

// Doubles in impl order: altitude, speed, heading, accuracy. Storage errors are status 2 (this
// export does not THROW).
crate::method!(fn eventdispatcher_on_location_update(o: &EventDispatcher, uuid: Option<String>, latitude: f64, longitude: f64, altitude: f64, speed: f64, heading: f64, accuracy: f64, is_moving: bool, save_to_db: bool, record_metadata_json: Option<String>) -> bool {
    let meta = record_metadata_json.as_deref().and_then(|m| Json::parse(m).ok()).unwrap_or(Json::Null);
    let event = meta.get("event").and_then(Json::str).unwrap_or("location").to_string();
    let activity = meta.get("activity").and_then(|a| a.str().or_else(|| a.get("type").and_then(Json::str)))
        .unwrap_or("unknown").to_string();
    let battery = meta.get("battery");
    let level = battery.and_then(|b| b.get("level")).and_then(Json::num);
    let charging = battery.and_then(|b| b.get("isCharging")).and_then(Json::bool).unwrap_or(false);
    let (mode, days, records, route) = {
        let mut st = lock(&o.engine.state);
        st.moving = Some(is_moving);
        st.activity = activity.clone();
        if let Some(l) = level {
            st.battery_level = l;
        }
        let p = &st.config.persistence;
        (st.persist_mode, p.max_days_to_persist, p.max_records_to_persist, st.route_context.clone())
    };
    let kind = if event.eq_ignore_ascii_case("geofence") { PERSIST_GEOFENCE } else { PERSIST_LOCATION };
    let ts = meta_timestamp(&meta).unwrap_or_else(now_ms);
    if !save_to_db || (mode != PERSIST_ALL && mode != kind) || (days > 0 && ts < cutoff_ms(days)) {
        return Ok(false);
    }
    o.db.store_location(&NewLocation { uuid, latitude, longitude, altitude, speed, heading, accuracy, is_moving,
        is_charging: charging, activity, event: Some(event), payload: record_metadata_json, route_context: route,
        ..Default::default() })?;
    o.db.prune_locations(days, records)?;
    Ok(true)
});
